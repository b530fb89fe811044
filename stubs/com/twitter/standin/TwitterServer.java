package com.twitter.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Twitter service, which cannot be reached from here: a small HTTP server on
 * 127.0.0.1 with only what the game reaches through twitter4j: the OAuth request token, the
 * authorization page (it redirects with a verifier), the access token, and the status update
 * with media. It keeps the tokens it issued and the posts it was sent, and refuses requests
 * signed with tokens it did not issue. start() runs one server per process and points twitter4j
 * at it through twitter4j's own system properties.
 */
public final class TwitterServer implements HttpHandler {

    public static final class Post {
        public final String text;
        public final byte[] media;

        Post(String text, byte[] media) {
            this.text = text;
            this.media = media;
        }
    }

    private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");
    private static TwitterServer instance;

    public final List<Post> posts = Collections.synchronizedList(new ArrayList<Post>());
    private final Map<String, String> verifiers = new HashMap<>();
    private final List<String> accessTokens = new ArrayList<>();
    private final String base;
    private int issued;

    private TwitterServer(HttpServer server) {
        this.base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this);
        server.start();
    }

    public static synchronized TwitterServer start() throws IOException {
        if (instance == null) {
            instance = new TwitterServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
            System.setProperty("twitter4j.restBaseURL", instance.base + "1.1/");
            System.setProperty("twitter4j.oauth.requestTokenURL", instance.base + "oauth/request_token");
            System.setProperty("twitter4j.oauth.authorizationURL", instance.base + "oauth/authorize");
            System.setProperty("twitter4j.oauth.accessTokenURL", instance.base + "oauth/access_token");
        }
        return instance;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        synchronized (this) {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> oauth = new HashMap<>();
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            Matcher matcher = OAUTH_PARAM.matcher(authorization == null ? "" : authorization);
            while (matcher.find()) {
                oauth.put(matcher.group(1), java.net.URLDecoder.decode(matcher.group(2), "UTF-8"));
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            // twitter4j sends the verifier as a form parameter, the token in the header.
            for (String pair : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
                if (pair.startsWith("oauth_verifier=")) {
                    oauth.put("oauth_verifier", java.net.URLDecoder.decode(pair.substring(15), "UTF-8"));
                }
            }
            if (path.equals("/oauth/request_token")) {
                String token = "request" + (++issued);
                verifiers.put(token, null);
                // The callback sent is never used and confirmation is always true; authorize
                // always redirects to oauth/done.
                reply(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=secret" + issued + "&oauth_callback_confirmed=true");
            } else if (path.equals("/oauth/authorize")) {
                String token = exchange.getRequestURI().getQuery().replace("oauth_token=", "");
                if (!verifiers.containsKey(token)) {
                    reply(exchange, 401, "unknown request token");
                    return;
                }
                String verifier = "verifier" + (++issued);
                verifiers.put(token, verifier);
                // Redirects at once with no sign-in or approval page, unlike Twitter, where the
                // user must authorize.
                exchange.getResponseHeaders().set("Location", base + "oauth/done?oauth_token=" + token + "&oauth_verifier=" + verifier);
                reply(exchange, 302, "");
            } else if (path.equals("/oauth/access_token")) {
                String verifier = verifiers.remove(oauth.get("oauth_token"));
                // Only the token and verifier are compared; OAuth signatures and consumer keys are
                // never checked, unlike Twitter.
                if (verifier == null || !verifier.equals(oauth.get("oauth_verifier"))) {
                    reply(exchange, 401, "invalid request token or verifier");
                    return;
                }
                String token = "access" + (++issued);
                accessTokens.add(token);
                // Every access token belongs to the same fixed user.
                reply(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=secret" + issued + "&user_id=1&screen_name=player");
            } else if (path.equals("/1.1/statuses/update_with_media.json") && accessTokens.contains(oauth.get("oauth_token"))) {
                Post post = readPost(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                // Repeated texts are all accepted, unlike Twitter, which rejects a duplicate
                // status.
                posts.add(post);
                String text = post.text.replace("\\", "\\\\").replace("\"", "\\\"");
                // The reply holds only id and text, far less than Twitter's status object.
                reply(exchange, 200, "{\"id\":" + posts.size() + ",\"text\":\"" + text + "\"}");
            } else {
                // Unknown paths also get this invalid-token error, where Twitter answers not
                // found.
                reply(exchange, 401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
            }
        }
    }

    // Reads the status text and the image from a multipart/form-data body.
    private static Post readPost(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String data = new String(body, StandardCharsets.ISO_8859_1);
        String text = null;
        byte[] media = null;
        for (String part : data.split(Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            if (start < 0 || !part.contains("Content-Disposition")) continue;
            String content = part.substring(start + 4, part.length() - 2);
            if (part.contains("name=\"status\"")) {
                text = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            } else if (part.contains("name=\"media[]\"")) {
                media = content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return new Post(text, media);
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

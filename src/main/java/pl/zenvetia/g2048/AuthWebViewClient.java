package pl.zenvetia.g2048;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class AuthWebViewClient extends WebViewClient {
    final RequestTokenTask owner;
    final Dialog dialog;
    boolean handled;

    AuthWebViewClient(RequestTokenTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
        this.handled = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Check webView url is it contains oauth_verifier or not.
        // if it contains so this is redirected from twitter server

        String verifier = "oauth_verifier";

        if (url.contains(verifier) && !handled) {
            this.handled = true;
            Uri uri = Uri.parse(url);

            owner.owner.verifier = uri.getQueryParameter("oauth_verifier");

            dialog.dismiss();
            new AccessTokenTask(owner.owner).execute();
        }
        // Check url contains denied. If user click on deny button, url contains denied word
        // We need to handle this to allow better user experience.
        else if (url.contains("denied")) {
            dialog.dismiss();
            Toast.makeText(owner.owner.host.context, "Sorry! Permission Denied", Toast.LENGTH_SHORT).show();
            owner.owner.notifyAuthFailed();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
}

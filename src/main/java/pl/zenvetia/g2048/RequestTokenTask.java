package pl.zenvetia.g2048;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import twitter4j.TwitterException;
import twitter4j.TwitterFactory;

@SuppressWarnings("unchecked")
class RequestTokenTask extends AsyncTask {
    final TwitterSharer owner;

    RequestTokenTask(TwitterSharer owner) {
        this.owner = owner;
    }

    protected String fetchAuthUrl(String... p) {

        // Called to get the authentication url.
        // This command requires the consumerkey and consumer secret
        // After getting the authentication url it returns the authentication url

        String authorUrl = null;
        try {
            owner.twitter = new TwitterFactory().getInstance();
            owner.twitter.setOAuthConsumer("", "");
            owner.requestToken = owner.twitter.getOAuthRequestToken();
            authorUrl = owner.requestToken.getAuthorizationURL();
        } catch (TwitterException e) {
            e.printStackTrace();
        }
        return authorUrl;
    }

    protected void showAuthDialog(String url) {
        if (url != null) {
            // show twitter auth in a dialog instead of
            // opening Chrome/Browser for auth.


            final Dialog dialog = new Dialog(owner.host.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.twitter_auth_dialog);

            // Don't dismiss the dialog when clicked outside of it
            dialog.setCanceledOnTouchOutside(false);

            // Cancelling the dialog reports a failure.
            dialog.setOnCancelListener(new AuthCancelListener(this));

            WebView webview = (WebView) dialog.findViewById(R.id.twitter_webview);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.loadUrl(url);
            webview.setWebViewClient(new AuthWebViewClient(this, dialog));

            dialog.show();
        } else {
            // Sorry no URL retrieved
            Toast.makeText(owner.host.context, "Sorry! Network Error or Invalid Credentials"
                    , Toast.LENGTH_SHORT).show();
            owner.notifyAuthFailed();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        showAuthDialog((String) result);
    }


    @Override
    protected Object doInBackground(Object[] params) {
        String[] strings = new String[params.length];
        for (int i = 0; i < params.length; ++i) {
            strings[i] = (String) params[i];
        }
        return fetchAuthUrl(strings);
    }
}

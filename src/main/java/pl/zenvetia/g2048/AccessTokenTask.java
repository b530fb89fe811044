/*
 * Exchanges the request token and verifier held by the owning TwitterSharer for an OAuth access
 * token on a background thread. It stores the token and its secret in default shared preferences.
 * Back on the UI thread it either starts posting or reports failure to the owner. owner.twitter,
 * owner.requestToken and owner.verifier must already be filled in before it runs.
 */
package pl.zenvetia.g2048;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

@SuppressWarnings("unchecked")
class AccessTokenTask extends AsyncTask {
    final TwitterSharer owner;

    AccessTokenTask(TwitterSharer owner) {
        this.owner = owner;
    }

    /**
     * Returns false only when the exchange throws TwitterException. The preferences are written
     * only on success, and apply makes the write finish asynchronously. The parameters are not
     * read.
     */
    protected Boolean fetchAccessToken(String... p) {
        boolean result = true;
        AccessToken at;
        try {
            at = owner.twitter.getOAuthAccessToken(owner.requestToken, owner.verifier);
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(owner.host.context).edit();
            editor.putString("TWITTER_ACCESS_TOKEN", at.getToken());
            editor.putString("TWITTER_ACCESS_TOKEN_SECRET", at.getTokenSecret());
            editor.apply();
        } catch (TwitterException te) {
            result = false;
            te.printStackTrace();
        }
        return result;
    }

    /**
     * Called from onPostExecute on the UI thread; true goes straight on to StatusPostTask through
     * startPosting.
     */
    protected void onAccessTokenResult(Boolean result) {
        if (result) {
            owner.startPosting();
        } else {
            owner.notifyFailed();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        onAccessTokenResult((Boolean) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Copies the untyped AsyncTask parameters into a String array, and any non-String
        // parameter throws ClassCastException here. The task is executed with no parameters, so
        // the array is empty.
        String[] strings = new String[params.length];
        for (int i = 0; i < params.length; ++i) {
            strings[i] = (String) params[i];
        }
        return fetchAccessToken(strings);
    }

}

/*
 * Holds the state of one Twitter share. This covers the message built from a score, the optional
 * screenshot pixels, the OAuth objects filled in during sign-in, and the progress dialog.
 * shareWithImage reads the stored token, keeps the pixels, and hands off to TwitterPostStarter on
 * the UI thread. The tasks report back through the notify methods, which forward to the listener
 * under this object's lock.
 */
package pl.zenvetia.g2048;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.game.GameContext;

import java.util.UnknownFormatConversionException;

import twitter4j.Twitter;
import twitter4j.auth.RequestToken;

public class TwitterSharer {
    private ShareResultListener listener;
    final GameContext host;
    Twitter twitter;
    String message;
    RequestToken requestToken;
    ProgressDialog progress;
    String verifier;
    ImageData pixels;

    public TwitterSharer(GameContext host, long score) {
        this.host = host;
        try {
            // The score is cast to int for the format. If the format string throws
            // UnknownFormatConversionException, message stays null.
            this.message = String.format(host.context.getString(R.string.msg_twitter_message), (int) score);
        } catch (UnknownFormatConversionException ufce) {
            ufce.printStackTrace();
        }
    }

    final void startPosting() {
        new StatusPostTask(this).execute();
    }

    /**
     * notifyFailed and notifyAuthFailed both end in onFailed, and nothing is reported while no
     * listener is set.
     */
    final void notifyFailed() {
        synchronized (this) {
            if (listener != null) {
                listener.onFailed(host);
            }
        }
    }

    final void notifySucceeded() {
        synchronized (this) {
            if (listener != null) {
                listener.onSucceeded(host);
            }
        }
    }

    final void notifyAuthFailed() {
        synchronized (this) {
            if (listener != null) {
                listener.onFailed(host);
            }
        }
    }

    final boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) host.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public void shareWithImage(ImageData pixels) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(host.context);
        String accessToken = pref.getString("TWITTER_ACCESS_TOKEN", "");
        String accessSecret = pref.getString("TWITTER_ACCESS_TOKEN_SECRET", "");

        // The pixels may be null for a text-only post, and StatusPostTask clears this field after
        // using it.
        this.pixels = pixels;

        ((Activity) host.context).runOnUiThread(new TwitterPostStarter(this, accessToken, accessSecret));
    }

    public void setListener(ShareResultListener listener) {
        synchronized (this) {
            this.listener = listener;
        }
    }
}

/*
 * Formats the score message once, in the constructor. start() posts this object to the UI thread,
 * where run() sends the text and reports to the listener. run() holds the same lock that
 * setListener takes.
 */
package pl.zenvetia.g2048;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.game.GameContext;

/**
 * Shares the score message through Android's share intent, addressed to the Facebook app, on the
 * UI thread. Reports success once the app opens and failure when it is not installed.
 */
public class FacebookShare implements Runnable {
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private final GameContext host;
    private final String message;
    private ShareResultListener listener;

    public FacebookShare(GameContext host, long score) {
        this.host = host;
        this.message = String.format(host.context.getString(R.string.msg_twitter_message), (int) score);
    }

    public void setListener(ShareResultListener listener) {
        // This lock pairs with the one in run(), so a listener set from another thread is the one
        // that gets the result.
        synchronized (this) {
            this.listener = listener;
        }
    }

    public void start() {
        ((Activity) host.context).runOnUiThread(this);
    }

    @Override
    public void run() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // With the package set, startActivity throws ActivityNotFoundException when that app is
        // missing, which leads to the failure branch below.
        intent.setPackage(FACEBOOK_PACKAGE);
        synchronized (this) {
            try {
                host.context.startActivity(intent);
                // With no listener set, the outcome is simply not reported.
                if (listener != null) {
                    listener.onSucceeded(host);
                }
            } catch (ActivityNotFoundException e) {
                if (listener != null) {
                    listener.onFailed(host);
                }
            }
        }
    }
}

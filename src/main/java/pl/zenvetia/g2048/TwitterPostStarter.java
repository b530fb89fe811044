/*
 * Decides, on the UI thread, how a Twitter share begins. With no network it shows a toast and
 * reports failure. With both a stored token and secret it posts directly. If either is empty, it
 * starts the sign-in flow with RequestTokenTask.
 */
package pl.zenvetia.g2048;

import android.widget.Toast;

class TwitterPostStarter implements Runnable {
    final TwitterSharer owner;
    final String accessToken;
    final String accessSecret;

    TwitterPostStarter(TwitterSharer owner, String accessToken, String accessSecret) {
        this.owner = owner;
        this.accessToken = accessToken;
        this.accessSecret = accessSecret;
    }

    @Override
    public void run() {
        // The owner's lock is held only while the task is started, since execute returns at once.
        // It blocks setListener and the notify methods meanwhile.
        synchronized (owner) {
            if (owner.isOnline()) {
                if (accessToken.isEmpty() || accessSecret.isEmpty()) {
                    new RequestTokenTask(owner).execute();
                } else {
                    new StatusPostTask(owner).execute();
                }
            } else {
                // No Connectivity
                Toast.makeText(owner.host.context
                        , "Sorry! You are not connected to the Internet"
                        , Toast.LENGTH_SHORT).show();
                owner.notifyAuthFailed();
            }
        }
    }
}

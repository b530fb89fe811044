/*
 * Records a Twitter "succeeded" event through the MainApplication reached from the host's
 * activity. PostResultHandler posts it to the UI thread, and host.context must be such an
 * Activity.
 */
package pl.zenvetia.g2048;

import android.app.Activity;

import com.game.GameContext;

class LogSucceededRunnable implements Runnable {
    final PostResultHandler owner;
    final GameContext host;

    LogSucceededRunnable(PostResultHandler owner, GameContext host) {
        this.owner = owner;
        this.host = host;
    }

    @Override
    public void run() {
        MainApplication mainApplication = (MainApplication) ((Activity) host.context).getApplication();
        mainApplication.trackTwitterEvent("succeeded");
    }
}

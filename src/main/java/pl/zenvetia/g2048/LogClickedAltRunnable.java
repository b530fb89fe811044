/*
 * Records a Facebook "clicked" action through the MainApplication reached from the host's
 * activity; host.context must be an Activity whose application is a MainApplication, or the casts
 * throw.
 */
package pl.zenvetia.g2048;

import android.app.Activity;

import com.game.GameContext;

class LogClickedAltRunnable implements Runnable {
    final GameOverHandler owner;
    final GameContext host;

    LogClickedAltRunnable(GameOverHandler owner, GameContext host) {
        this.owner = owner;
        this.host = host;
    }

    @Override public void run() {
        MainApplication mainApplication = (MainApplication) ((Activity) host.context).getApplication();
        mainApplication.trackFacebookAction("clicked");
    }
}

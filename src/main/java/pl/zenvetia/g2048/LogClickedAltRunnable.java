package pl.zenvetia.g2048;

import android.app.Activity;

import com.game.GameContext;

class LogClickedAltRunnable implements Runnable {
    final MenuListener3 owner;
    final GameContext host;

    LogClickedAltRunnable(MenuListener3 owner, GameContext host) {
        this.owner = owner;
        this.host = host;
    }

    @Override public void run() {
        MainApplication mainApplication = (MainApplication) ((Activity) host.context).getApplication();
        mainApplication.trackFacebookAction("clicked");
    }
}

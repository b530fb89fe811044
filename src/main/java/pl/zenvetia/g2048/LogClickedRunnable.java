package pl.zenvetia.g2048;

import android.app.Activity;

import com.game.GameContext;

class LogClickedRunnable implements Runnable {
    final MenuListener3 owner;
    final GameContext host;

    LogClickedRunnable(MenuListener3 owner, GameContext host) {
        this.owner = owner;
        this.host = host;
    }

    @Override public void run() {
        MainApplication mainApplication = (MainApplication) ((Activity) host.context).getApplication();
        mainApplication.trackTwitterEvent("clicked");
    }
}

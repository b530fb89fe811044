/*
 * Runs on the UI thread after a successful share. It gets the application from the activity and
 * reports "succeeded" through trackFacebookAction. The context must be an Activity whose
 * application is a MainApplication.
 */
package pl.zenvetia.g2048;

import android.app.Activity;

import com.game.GameContext;

class ReportSucceededTask implements Runnable {
    final ShareListener parent;
    final GameContext context;

    ReportSucceededTask(ShareListener shareListener, GameContext gameContext) {
        this.parent = shareListener;
        this.context = gameContext;
    }

    @Override
    public void run() {
        MainApplication application = (MainApplication) ((Activity) context.context).getApplication();
        application.trackFacebookAction("succeeded");
    }
}

/*
 * Receives share results. Each outcome reports the result on the UI thread, updates the result
 * panel's post status, and sets canShare back to true so that onBackPressed acts again. On success
 * it also disables the result panel button controlled by setFacebookButtonEnabled.
 */
package pl.zenvetia.g2048;

import android.app.Activity;

import com.game.GameContext;

class ShareListener implements ShareResultListener {
    final GameScreen screen;

    ShareListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSucceeded(GameContext host) {
        ((Activity) host.context).runOnUiThread(new ReportSucceededTask(this, host));

        screen.resultPanel.setPostState(host, PostStatus.Succeeded);
        screen.resultPanel.setFacebookButtonEnabled(false);
        screen.canShare = true;
    }

    @Override
    public void onFailed(GameContext host) {
        ((Activity) host.context).runOnUiThread(new ReportFailedTask(this, host));

        screen.resultPanel.setPostState(host, PostStatus.Failed);
        screen.canShare = true;
    }
}

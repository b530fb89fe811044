/*
 * Receives Twitter share results for the game screen. It logs each result on the UI thread,
 * updates the result panel's post state, and allows sharing again.
 */
package pl.zenvetia.g2048;

import android.app.Activity;

import com.game.GameContext;

class PostResultHandler implements ShareResultListener {
    final GameScreen screen;

    PostResultHandler(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSucceeded(GameContext host) {
        ((Activity) host.context).runOnUiThread(new LogSucceededRunnable(this, host));

        screen.resultPanel.setPostState(host, PostStatus.Succeeded);
        // The Twitter button is disabled only after a successful post; a failure leaves it
        // enabled.
        screen.resultPanel.setTwitterButtonEnabled(false);

        // canShare is set back to true on both outcomes.
        screen.canShare = true;
    }

    @Override
    public void onFailed(GameContext host) {
        ((Activity) host.context).runOnUiThread(new LogFailedRunnable(this, host));

        screen.resultPanel.setPostState(host, PostStatus.Failed);
        screen.canShare = true;
    }
}

/*
 * Runs on the UI thread. It creates a Handler on that thread's looper and schedules a
 * DelayedUiTask to run after 1000 milliseconds.
 */
package pl.zenvetia.g2048;

import android.os.Handler;

import com.game.GameContext;

class DelayedCallTask implements Runnable {
    final GameScreen screen;
    final GameContext context;

    DelayedCallTask(GameScreen screen, GameContext gameContext) {
        this.screen = screen;
        this.context = gameContext;
    }

    @Override
    public void run() {
        new Handler().postDelayed(new DelayedUiTask(this), 1000);
    }
}

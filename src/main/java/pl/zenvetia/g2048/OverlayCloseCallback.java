/*
 * Runs after the menu's intro animation ends and asks the activity to show its rate reminder when
 * due. It skips this when no Android context is set.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;
import com.app.animation.Callback;

class OverlayCloseCallback implements Callback {
    final GameScreen screen;
    final GameContext context;

    OverlayCloseCallback(GameScreen screen, GameContext gameContext) {
        this.screen = screen;
        this.context = gameContext;
    }

    @Override
    public void run() {
        if (context.context != null)
            ((MainActivity) context.context).showRateReminderIfDue();
    }
}

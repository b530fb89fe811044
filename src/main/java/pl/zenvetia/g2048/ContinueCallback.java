/*
 * End callback for the pause panel's slide-in. It shows ads when an Android context is present,
 * then stops drawing the game board and background behind the panel.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;
import com.app.animation.Callback;

class ContinueCallback implements Callback {
    final GameScreen screen;
    final GameContext context;

    ContinueCallback(GameScreen gameScreen, GameContext gameContext) {
        this.screen = gameScreen;
        this.context = gameContext;
    }

    @Override
    public void run() {
        if (context.context != null)
            ((MainActivity) context.context).showAds();
        screen.drawGame = false;
        screen.drawBackground = false;
    }
}

/*
 * An animation end callback that asks the activity to load an interstitial ad when a context is
 * present. It then stops drawing the game and background on the screen reached through the score
 * handler.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;
import com.app.animation.Callback;

class ResetCallback implements Callback {
    final ScoreHandler listener;
    final GameContext context;

    ResetCallback(ScoreHandler scoreHandler, GameContext gameContext) {
        this.listener = scoreHandler;
        this.context = gameContext;
    }

    @Override
    public void run() {
        if (context.context != null)
            ((MainActivity) context.context).requestInterstitialAd();
        listener.screen.drawGame = false;
        listener.screen.drawBackground = false;
    }
}

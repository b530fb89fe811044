package pl.zenvetia.g2048;

import com.game.GameContext;
import com.app.animation.Callback;

/**
 * Runs after the board has slid into view and starts the board's game.
 */
class BoardRedrawCallback implements Callback {
    final GameScreen screen;
    final GameContext context;

    BoardRedrawCallback(GameScreen gameScreen, GameContext gameContext) {
        this.screen = gameScreen;
        this.context = gameContext;
    }

    @Override
    public void run() {
        screen.board.start(context);
    }
}

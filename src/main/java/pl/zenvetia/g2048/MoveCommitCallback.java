/*
 * Runs when the how-to-play panel finishes hiding after TileTouchBinder's action. It starts play,
 * then clears the screen's how-to-play flag.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;
import com.app.animation.Callback;

class MoveCommitCallback implements Callback {
    final TileTouchBinder owner;
    final GameContext host;

    MoveCommitCallback(TileTouchBinder owner, GameContext host) {
        this.owner = owner;
        this.host = host;
    }

    @Override public void run() {
        owner.screen.startPlaying(host);
        owner.screen.howToPlayActive = false;
    }
}

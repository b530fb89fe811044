/*
 * Runs after the pause panel slides out on Continue, and starts the board only if it has not
 * started yet, so a running game is not restarted.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;
import com.app.animation.Callback;

class ResumeGameCallback implements Callback {
    final GameEventHandler owner;
    final GameContext host;

    ResumeGameCallback(GameEventHandler owner, GameContext host) {
        this.owner = owner;
        this.host = host;
    }

    @Override public void run() {
        if (!owner.screen.board.isStarted()) {
            owner.screen.board.start(host);
        }
    }
}

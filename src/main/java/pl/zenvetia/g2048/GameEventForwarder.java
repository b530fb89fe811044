package pl.zenvetia.g2048;

import com.game.GameContext;

/**
 * Click listener that reports a click to the menu owner's listener as a restart, if a listener is
 * set.
 */
class GameEventForwarder implements ClickListener {

    final GameMenu owner;

    GameEventForwarder(GameMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(GameContext context) {
        synchronized (this) {
            if (owner.listener != null) {
                owner.listener.onRestart(context);
            }
        }
    }
}

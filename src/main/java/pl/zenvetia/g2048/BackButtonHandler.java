package pl.zenvetia.g2048;

import com.game.GameContext;

/**
 * Passes a menu-button click to the pause panel's listener, if a listener is set.
 */
class BackButtonHandler implements ClickListener {

    final PausePanel owner;

    BackButtonHandler(PausePanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(GameContext context) {
        synchronized (this) {
            if (owner.listener != null) {
                owner.listener.onMenu(context);
            }
        }
    }
}

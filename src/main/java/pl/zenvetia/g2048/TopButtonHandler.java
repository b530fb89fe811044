package pl.zenvetia.g2048;

import com.game.GameContext;

/**
 * Passes a continue-button click to the pause panel's listener, if a listener is set.
 */
class TopButtonHandler implements ClickListener {

    final PausePanel owner;

    TopButtonHandler(PausePanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(GameContext context) {
        synchronized (this) {
            if (owner.listener != null) {
                owner.listener.onContinue(context);
            }
        }
    }
}

package pl.zenvetia.g2048;

import com.app.animation.Callback;

/**
 * Animation callback that clears the menu's buttonsVisible flag when run.
 */
class ResetFlagCallback implements Callback {

    final GameMenu owner;

    ResetFlagCallback(GameMenu owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.buttonsVisible = false;
    }
}

package pl.zenvetia.g2048;

import com.app.animation.Callback;

/**
 * Runs when slideOut ends and marks the pause panel as no longer animating.
 */
class SlideOutEndCallback implements Callback {

    final PausePanel owner;

    SlideOutEndCallback(PausePanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.animating = false;
    }
}

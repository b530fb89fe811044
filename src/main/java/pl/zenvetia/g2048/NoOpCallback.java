/*
 * An animation end callback whose run does nothing.
 */
package pl.zenvetia.g2048;

import com.app.animation.Callback;

class NoOpCallback implements Callback {
    final GameScreen screen;

    NoOpCallback(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    @Override
    public void run() {
    }
}

package pl.zenvetia.g2048;

import com.app.animation.Callback;

/**
 * Clears the panel's animating flag when the animateIn rotation ends.
 */
class AnimationEndCallback implements Callback {
	final GameOverPanel owner;

	AnimationEndCallback(GameOverPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.animating = false;
	}
}

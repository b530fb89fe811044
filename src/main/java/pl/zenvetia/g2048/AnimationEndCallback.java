package pl.zenvetia.g2048;

import com.app.animation.Callback;

/**
 * Clears the panel's animating flag when the animateOut alpha animation ends.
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

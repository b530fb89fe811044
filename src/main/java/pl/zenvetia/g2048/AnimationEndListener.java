package pl.zenvetia.g2048;

import com.app.animation.Callback;

/**
 * Runs when the credits panel finishes hiding. It undoes the disabling done in hideMenu.
 */
class AnimationEndListener implements Callback {
	final GameMenu owner;

	AnimationEndListener(GameMenu owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Re-enable the buttons
		owner.animating = false;
		owner.undoButton.setEnabled(true);
		owner.hintButton.setEnabled(true);
		owner.upButton.setEnabled(true);
		owner.leftButton.setEnabled(true);
		owner.rightButton.setEnabled(true);
		owner.downButton.setEnabled(true);
		owner.helpButton.setEnabled(true);
	}
}

package pl.zenvetia.g2048;

import com.app.animation.Callback;

/**
 * Runs when the credits panel finishes hiding. It undoes the disabling done in showCredits.
 */
class AnimationEndListener implements Callback {
	final GameMenu owner;

	AnimationEndListener(GameMenu owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Re-enable the buttons
		owner.creditsVisible = false;
		owner.playButton.setEnabled(true);
		owner.leaderboardButton.setEnabled(true);
		owner.mode1Button.setEnabled(true);
		owner.mode2Button.setEnabled(true);
		owner.mode0Button.setEnabled(true);
		owner.removeAdsButton.setEnabled(true);
		owner.creditsButton.setEnabled(true);
	}
}

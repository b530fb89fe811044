package pl.zenvetia.g2048;

import com.game.GameContext;

/**
 * Forwards the Twitter button to the panel's listener, if one is set.
 */
class GameOverLeaderboardListener implements ClickListener {
	final GameOverPanel owner;

	GameOverLeaderboardListener(GameOverPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(GameContext gc) {
		synchronized (this) {
			if (this.owner.listener != null)
				this.owner.listener.onTwitter(gc);
		}
	}
}

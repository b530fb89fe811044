package pl.zenvetia.g2048;

import com.game.GameContext;

/**
 * Forwards the leaderboard button to the panel's listener; ignored when none is set.
 */
class GameOverShareListener implements ClickListener {
	final GameOverPanel owner;

	GameOverShareListener(GameOverPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(GameContext gc) {
		if (this.owner.listener != null)
			this.owner.listener.onLeaderboards(gc);
	}
}

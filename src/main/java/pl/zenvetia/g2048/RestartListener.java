package pl.zenvetia.g2048;

import com.game.GameContext;

/**
 * Leaderboard button handler. It calls the menu listener's onLeaderboards and does nothing while
 * none is set.
 */
class RestartListener implements ClickListener {
	final GameMenu owner;

	RestartListener(GameMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(GameContext gc) {
		synchronized (this) {
			if (owner.listener != null) {
				// Notify listener
				owner.listener.onLeaderboards(gc);
			}
		}
	}
}

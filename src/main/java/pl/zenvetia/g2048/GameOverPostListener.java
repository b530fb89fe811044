package pl.zenvetia.g2048;

import com.game.GameContext;

/**
 * Forwards the Facebook button to the panel's listener, if one is set.
 */
class GameOverPostListener implements ClickListener {
	final GameOverPanel owner;

	GameOverPostListener(GameOverPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(GameContext gc) {
		synchronized (this) {
			if (this.owner.listener != null)
				this.owner.listener.onFacebook(gc);
		}
	}
}

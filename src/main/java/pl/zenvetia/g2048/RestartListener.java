package pl.zenvetia.g2048;

import com.game.GameContext;

/**
 * Hint button handler. It calls the menu listener's onEnd and does nothing while none is set.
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
				owner.listener.onEnd(gc);
			}
		}
	}
}

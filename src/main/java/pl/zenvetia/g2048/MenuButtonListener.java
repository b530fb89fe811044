package pl.zenvetia.g2048;

import com.game.GameContext;

/**
 * Play button handler. It calls the menu listener's onPlay, and the lock it takes is this
 * handler's own.
 */
class MenuButtonListener implements ClickListener {
	final GameMenu owner;

	MenuButtonListener(GameMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(GameContext gc) {
		synchronized (this) {
			if (owner.listener != null) {
				// Notify listener
				owner.listener.onPlay(gc);
			}
		}
	}
}

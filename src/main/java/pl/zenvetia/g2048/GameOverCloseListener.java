/*
 * Passes the close button's click to the panel's listener as onClose, and does nothing while no
 * listener is set.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;

class GameOverCloseListener implements ClickListener {
	final GameOverPanel owner;

	GameOverCloseListener(GameOverPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(GameContext gc) {
		if (this.owner.listener != null)
			this.owner.listener.onClose(gc);
	}
}

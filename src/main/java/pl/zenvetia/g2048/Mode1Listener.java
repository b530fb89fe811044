package pl.zenvetia.g2048;

import com.game.GameContext;

/**
 * Handler of the button shown in mode 0. It stores mode 1 before notifying, so the mode changes
 * even with no listener.
 */
class Mode1Listener implements ClickListener {
	final GameMenu owner;

	Mode1Listener(GameMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(GameContext gameContext) {
		synchronized (this) {
			gameContext.settings.setSoundState(gameContext.context, 1);
			if (owner.listener != null) {
				// Notify listener
				owner.listener.onModeChanged(gameContext, 1);
			}
		}
	}
}

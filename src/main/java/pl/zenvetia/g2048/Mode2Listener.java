package pl.zenvetia.g2048;

import com.game.GameContext;

/**
 * Handler of the button shown in mode 1. It stores mode 2 before notifying, so the mode changes
 * even with no listener.
 */
class Mode2Listener implements ClickListener {
	final GameMenu owner;

	Mode2Listener(GameMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(GameContext gameContext) {
		synchronized (this) {
			gameContext.settings.setSoundState(gameContext.context, 2);
			if (owner.listener != null) {
				// Notify listener
				owner.listener.onModeChanged(gameContext, 2);
			}
		}
	}
}

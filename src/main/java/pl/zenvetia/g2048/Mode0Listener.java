package pl.zenvetia.g2048;

import com.game.GameContext;

/**
 * Handler of the button shown in mode 2. It stores mode 0 before notifying, so the mode changes
 * even with no listener.
 */
class Mode0Listener implements ClickListener {
	final GameMenu owner;

	Mode0Listener(GameMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(GameContext gameContext) {
		synchronized (this) {
			gameContext.settings.setSoundState(gameContext.context, 0);
			if (owner.listener != null) {
				// Notify listener
				owner.listener.onModeChanged(gameContext, 0);
			}
		}
	}
}

package pl.zenvetia.g2048;

import com.game.GameContext;

/**
 * Overlay button handler. It forwards to the overlay's listener and does nothing while none is
 * set.
 */
class MenuListener implements ClickListener {
	final MenuOverlay menu;

	MenuListener(MenuOverlay menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(GameContext gc) {
		// Call custom actions
		if (menu.listener != null) {
			// Notify listener
			menu.listener.onAction(gc);
		}
	}
}

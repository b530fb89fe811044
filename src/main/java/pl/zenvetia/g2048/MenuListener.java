/*
 * Forwards the overlay button's click to the overlay's ActionListener; with none set, the click
 * does nothing.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;

class MenuListener implements ClickListener {
	final MenuOverlay overlay;

	MenuListener(MenuOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void onClick(GameContext gc) {
		// Call custom actions
		if (overlay.listener != null) {
			// Notify listener
			overlay.listener.onAction(gc);
		}
	}
}

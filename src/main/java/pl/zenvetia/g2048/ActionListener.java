/*
 * Callback that a MenuOverlay button click runs with the game context.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;

public interface ActionListener {
	void onAction(GameContext gc);
}

/*
 * Callback that PressableSprite runs when a press is released inside its bounds.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;

public abstract interface ClickListener {
	public abstract void onClick(GameContext context);
}

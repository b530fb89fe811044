/*
 * Receives the game-over panel's button clicks, which the panel's click listener classes forward
 * with the current game context.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;

public abstract interface GameOverListener {
	public abstract void onClose(GameContext gc);

	public abstract void onLeaderboards(GameContext gc);

	public abstract void onTwitter(GameContext gc);

	public abstract void onFacebook(GameContext gc);
}

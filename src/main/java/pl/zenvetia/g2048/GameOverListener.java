package pl.zenvetia.g2048;

import com.game.GameContext;

/**
 * Button actions from the game-over panel, called by its click listeners.
 */
public abstract interface GameOverListener {
	public abstract void onClose(GameContext gc);

	public abstract void onShare(GameContext gc);

	public abstract void onLeaderboard(GameContext gc);

	public abstract void onPost(GameContext gc);
}

/*
 * Told each move's score and the running total, and the final and best scores when a game ends.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;

public abstract interface ScoreListener {
	public abstract void onScoreChanged(GameContext gc, long moveScore,
			long score);

	public abstract void onGameEnded(GameContext gc, long score,
			long bestScore, boolean newBest);
}

package pl.zenvetia.g2048;

import com.app.animation.Callback;

/**
 * Callback that clears the game's reachedGoal flag when run.
 */
class UnlockAction implements Callback {
	
	final GameBoard game;
	
	UnlockAction(GameBoard game) {
		this.game = game;
	}
	
	@Override
	public void run() {
		game.reachedGoal = false;
	}
	
}

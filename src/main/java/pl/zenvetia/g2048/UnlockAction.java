package pl.zenvetia.g2048;

import com.app.animation.Callback;

/**
 * Callback that clears the board's bestFlashing flag when run.
 */
class UnlockAction implements Callback {
	
	final GameBoard board;
	
	UnlockAction(GameBoard board) {
		this.board = board;
	}
	
	@Override
	public void run() {
		board.bestFlashing = false;
	}
	
}

package pl.zenvetia.g2048;

import com.app.animation.Callback;
import com.game.GameContext;

/**
 * Callback that lays out the best counter for the given frame, then starts its rotation and scale
 * animations.
 */
class SlideAction implements Callback {
	
	final GameBoard board;
	final long score;
	final GameContext context;
	
	SlideAction(GameBoard gameBoard, long score, GameContext context) {
		this.board = gameBoard;
		this.score = score;
		this.context = context;
	}
	
	@Override
	public void run() {
		board.bestCounter.setScore(score);
		board.layoutBestCounter(context);
		board.bestCounter.startRotation(1, 90, 0, 1, false, board.decelerateInterpolator, true);
		board.bestCounter.startScale(1, 1, 90, 0, 1, false, board.overshootInterpolator, false);
	}

}

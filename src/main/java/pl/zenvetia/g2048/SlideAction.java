package pl.zenvetia.g2048;

import com.app.animation.Callback;
import com.game.GameContext;

/**
 * Callback that sets and lays out the best counter's new score, then starts its alpha and scale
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
		board.bestCounter.animateAlpha(1, 90, 0, 1, false, board.decelerateInterpolator, true);
		board.bestCounter.startScale(1, 1, 90, 0, 1, false, board.overshootInterpolator, false);
	}

}

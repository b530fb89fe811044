package pl.zenvetia.g2048;

import com.app.animation.Callback;
import com.game.GameContext;

/**
 * Callback that lays out the best counter for the given frame, then starts its rotation and scale
 * animations.
 */
class SlideAction implements Callback {
	
	final GameBoard game;
	final long delay;
	final GameContext frame;
	
	SlideAction(GameBoard gameBoard, long delay, GameContext frame) {
		this.game = gameBoard;
		this.delay = delay;
		this.frame = frame;
	}
	
	@Override
	public void run() {
		game.bestCounter.setScore(delay);
		game.layoutBestCounter(frame);
		game.bestCounter.startRotation(1, 90, 0, 1, false, game.decelerateInterpolator, true);
		game.bestCounter.startScale(1, 1, 90, 0, 1, false, game.overshootInterpolator, false);
	}

}

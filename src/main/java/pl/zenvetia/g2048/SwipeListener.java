/*
 * Turns fling gestures on the GameView into game moves along the axis with the larger distance,
 * returning what the game's fling method reports. Any exception leaves the result false.
 */
package pl.zenvetia.g2048;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeListener extends GestureDetector.SimpleOnGestureListener {
	final GameView gameView;

	SwipeListener(GameView gameView) {
		this.gameView = gameView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// GestureDetector reports a fling only for a gesture whose down event was accepted.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = false;
		try {
			float diffY = e2.getY() - e1.getY();
			float diffX = e2.getX() - e1.getX();
			// A tie in distance falls to the vertical branch.
			if (Math.abs(diffX) > Math.abs(diffY)) {
				// Distance and speed must each exceed 50. With diffX = -80, diffY = 30 and
				// velocityX = -300, flingLeft is called, but with diffX = 40 the method returns
				// false.
				if (Math.abs(diffX) > 50 && Math.abs(velocityX) > 50) {
					if (diffX > 0) {
						result = gameView.game.flingRight();
					} else {
						result = gameView.game.flingLeft();
					}
				}
			} else {
				if (Math.abs(diffY) > 50 && Math.abs(velocityY) > 50) {
					if (diffY > 0) {
						result = gameView.game.flingDown();
					} else {
						result = gameView.game.flingUp();
					}
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return result;
	}
}

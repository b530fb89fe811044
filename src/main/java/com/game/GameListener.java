/*
 * These are the callbacks that GameRenderer forwards input, frame, surface and lifecycle events
 * to, each with the shared GameContext. The fling methods return a boolean that the renderer hands
 * straight back to its caller.
 */
package com.game;

public interface GameListener {
	void onTouchDown(GameContext game, float touchX, float touchY);
	void onTouchMove(GameContext game, float touchX, float touchY);
	void onTouchUp(GameContext game, float touchX, float touchY);
	boolean onFlingLeft(GameContext game);
	boolean onFlingRight(GameContext game);
	boolean onFlingUp(GameContext game);
	boolean onFlingDown(GameContext game);
	void onDrawFrame(GameContext game);
	void onSurfaceChanged(GameContext game, int width, int height);
	void onAdsRemoved(GameContext game);
	void onSurfaceCreated(GameContext game);
	void onPause(GameContext game);
	void onResume(GameContext game);
}

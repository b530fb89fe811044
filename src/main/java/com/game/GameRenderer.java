/*
 * Implements the GLSurfaceView renderer, which owns one GameContext and forwards touch, fling,
 * lifecycle and GL surface events to a GameListener. Each drawn frame first calls the listener,
 * then measures the wall-clock gap since the previous frame, keeps a 20-frame moving average and
 * advances FrameClock by it. Surface creation fixes the world width at 160 units, derives the
 * height from the viewport aspect ratio and shrinks the safe-area height by a 50 dp strip before
 * the listener's onSurfaceCreated runs.
 */
package com.game;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.app.timing.FrameClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer {
    private final GameContext game;
	private final GameListener listener;
	private long lastFrameTime;
	/**
	 * A ring of the last 20 frame durations in milliseconds. frameTime holds their mean.
	 */
	private final double[] frameTimes = new double[20];
	private int frameIndex;
	private double frameTime;
	private boolean firstFrame = true;

	public GameRenderer(Context context, GameListener listener) {
		this.listener = listener;
		this.game = new GameContext(context);
	}

	/**
	 * Fills every slot with 16.67 ms, so the average starts at 60 fps, and arms firstFrame so the
	 * next frame's gap is measured from itself rather than from before a pause.
	 */
	private void resetFrameTimes() {
		for (int i = 0; i < 20; i++) {
			frameTimes[i] = 1000 / 60.0;
		}
		firstFrame = true;
	}

	public final void pause() {
		listener.onPause(game);
	}

	public void touchDown(float x, float y) {
		listener.onTouchDown(game, x, y);
	}

	public final void resume() {
		resetFrameTimes();
		listener.onResume(game);
	}

	public void touchMove(float x, float y) {
		listener.onTouchMove(game, x, y);
	}

	public final void stop() {
		game.soundManager.interrupt();
	}

	public void touchUp(float x, float y) {
		listener.onTouchUp(game, x, y);
	}

	public boolean flingLeft() {
		return listener.onFlingLeft(game);
	}

	public boolean flingRight() {
		return listener.onFlingRight(game);
	}

	public boolean flingUp() {
		return listener.onFlingUp(game);
	}

	public boolean flingDown() {
		return listener.onFlingDown(game);
	}

	public void removeAds() {
		listener.onAdsRemoved(game);
	}

	public GameContext getGame() {
		return game;
	}

	@Override
	public final void onDrawFrame(GL10 unused) {
		listener.onDrawFrame(game);
		long currentFrameTime = System.nanoTime();
        // After a reset the first frame sets lastFrameTime to now, giving a zero gap that skips
        // the update below, so time spent paused never enters the average.
        if (firstFrame) {
            lastFrameTime = currentFrameTime;
            firstFrame = false;
        }
        if (currentFrameTime - lastFrameTime != 0) {
            // Converts nanoseconds to milliseconds; frameIndex % 20 cycles through the ring, e.g.
            // the 21st sample overwrites slot 0.
            double dt = (double) (currentFrameTime - lastFrameTime) / 1000000;
            lastFrameTime = currentFrameTime;
            frameTimes[frameIndex % 20] = dt;
            frameIndex++;
            double frameTime = 0;
            for (int i = 0; i < 20; i++) {
                frameTime += frameTimes[i];
            }
            frameTime /= 20;
            this.frameTime = frameTime;
        }
		// Runs every frame, reusing the previous average when no time elapsed.
		FrameClock.advance(frameTime);
	}

    @Override
    public final void onSurfaceChanged(GL10 unused, int width, int height ) {
		// The viewport and camera are resized before screenBounds changes and before the listener
		// is told, so the listener sees the new size.
		game.resize(width, height);
		game.screenBounds.set(width, height);
		listener.onSurfaceChanged(game, width, height);
    }

	@Override
	public final void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
		int[] view = new int[4];
		GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, view, 0);

		float buttonSafeZone = 50.0f;
		float safeZonePixels = buttonSafeZone * game.context.getResources().getDisplayMetrics().density;
		// Gives the fraction of viewport height taken by the safe zone, rounded to whole pixels
		// first; e.g. density 2 gives 100 px, which on a 1000 px tall view is 0.1.
		float unsafeShare = (int) (safeZonePixels + 0.5f) / (float) view[3];

		int worldW = 160;
		// Keeps the screen aspect ratio at width 160, rounded; a 1080x1920 view gives 284, while
		// any smaller result is raised to 236.
		int worldH = (int) (worldW * view[3] / (float) view[2] + 0.5f);
		worldH = worldH < 236 ? 236 : worldH;

		resetFrameTimes();
		game.screenBounds.set(view[2], view[3]);
		game.worldBounds.width = worldW;
		game.worldBounds.height = worldH;
		game.safeArea.width = worldW;
		// Removes that share from the world height; with 284 and 0.1 this is 284 - 28 = 256.
		game.safeArea.height = worldH - (int) (worldH * unsafeShare);
		listener.onSurfaceCreated(game);
	}
}

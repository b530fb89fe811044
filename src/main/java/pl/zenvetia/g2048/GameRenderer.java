/*
 * Connects the engine's GameListener callbacks to a GameScreen that is built when the GL surface
 * is created. The constructor keeps any restored state, and onSurfaceCreated sets fixed GL state
 * and builds the screen from it. The other callbacks forward drawing, touches, flings, back
 * presses, pause and resume to that screen.
 */
package pl.zenvetia.g2048;

import android.opengl.GLES20;
import android.os.Bundle;

import com.game.GameContext;
import com.game.GameListener;

/**
 * Forwards GL lifecycle and input to a GameScreen. Until the first surface exists, input is
 * ignored and the fling and back methods return false.
 */
public class GameRenderer implements GameListener {
	/**
	 * Built once from the restart bundle, or null when there is no bundle; every screen
	 * construction reuses it rather than any later progress.
	 */
	private final GameState savedState;
	private GameScreen scene;
	/**
	 * Passed to each new screen; onAdsRemoved clears it, so screens built later get false.
	 */
	private boolean removeAdsAllowed = true;

	public GameRenderer(Bundle bundle) {
		this.savedState = ((bundle != null) ? new GameState(bundle) : null);
	}

	@Override
	public final void onSurfaceCreated(GameContext gc) {
		// Sets an opaque black clear colour, turns off culling, the depth test and depth writes,
		// and sets blending weighted by source alpha, as the alpha shader's output expects.
		GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
		GLES20.glClearDepthf(1.0F);
		GLES20.glEnable(GLES20.GL_TEXTURE_2D);
		GLES20.glDisable(GLES20.GL_DITHER);
		GLES20.glDisable(GLES20.GL_CULL_FACE);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glDepthMask(false);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// Runs on every surface creation and replaces any earlier screen.
		this.scene = new GameScreen(gc, this.savedState, this.removeAdsAllowed);
	}

	@Override
	public void onTouchDown(GameContext gc, float x, float y) {
		if (this.scene != null)
			this.scene.onTouchDown(gc, x, y);
	}

	@Override
	public final void onSurfaceChanged(GameContext gc, int width,
			int height) {
	}

	public void saveState(GameContext gc, Bundle bundle) {
		if (this.scene != null)
			this.scene.saveProgress(gc, bundle);
	}

	public void setInputLocked(boolean locked) {
		if (this.scene != null)
			this.scene.setInputLocked(locked);
	}

	@Override
	public final void onPause(GameContext gc) {
		if (this.scene != null)
			this.scene.pauseMusic(gc);
	}

	@Override
	public void onTouchMove(GameContext gc, float x, float y) {
		if (this.scene != null)
			this.scene.onTouchMove(gc, x, y);
	}

	@Override
	public final void onResume(GameContext gc) {
		if (this.scene != null)
			this.scene.resumeMusic(gc);
	}

	@Override
	public void onTouchUp(GameContext gc, float x, float y) {
		if (this.scene != null)
			this.scene.onTouchUp(gc, x, y);
	}

	@Override
	public final void onDrawFrame(GameContext gc) {
		gc.worldMatrix.setIdentity();

		gc.prepareFrame();
		// Unlike the other callbacks, this one does not check scene, so it relies on
		// onSurfaceCreated having run first.
		this.scene.onDraw(gc);
	}

	@Override
	public boolean onFlingLeft(GameContext gc) {
		return (this.scene != null) && (this.scene.moveLeft(gc));
	}

	@Override
	public boolean onFlingRight(GameContext gc) {
		return (this.scene != null) && (this.scene.moveRight(gc));
	}

	@Override
	public boolean onFlingUp(GameContext gc) {
		return (this.scene != null) && (this.scene.moveUp(gc));
	}

	@Override
	public boolean onFlingDown(GameContext gc) {
		return (this.scene != null) && (this.scene.moveDown(gc));
	}

	@Override
	public void onAdsRemoved(GameContext gc) {
		if (this.scene != null) {
			this.scene.onAdsRemoved(gc);
		}
		// Cleared even when no screen exists yet.
		this.removeAdsAllowed = false;
	}

	public boolean onBackPressed(GameContext gc) {
		return (this.scene != null) && (this.scene.onBackPressed(gc));
	}
}

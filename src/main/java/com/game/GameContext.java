package com.game;

import android.content.Context;
import android.opengl.GLES20;

import com.app.animation.TimingHolder;
import com.app.geometry.Matrix4;
import com.app.geometry.Size;
import com.app.game.render.QuadRenderer;
import com.app.game.render.shader.ShaderCache;
import com.game.sound.SoundManager;
import com.app.timing.FrameClock;

public class GameContext {
	public final Size worldBounds = new Size();
	public final Size screenBounds = new Size();
	public final Size safeArea = new Size();
	public final SoundManager soundManager;
	public final QuadRenderer camera = new QuadRenderer();
	public final TimingHolder timing = new TimingHolder();
	public final FrameClock clock = new FrameClock();
	public final Context context;
	public final ShaderCache shaders = new ShaderCache();
	public final Matrix4 worldMatrix  = new Matrix4();
	public final Matrix4 viewMatrix  = new Matrix4();
	public final Matrix4 projMatrix = new Matrix4();
	private Matrix4 viewProjection;
	private final Size pixelBounds = new Size();
	public final GameConfig config = new GameConfig();
	private static final Matrix4 mvpMatrix = new Matrix4();
	public final GameSettings settings = new GameSettings();

    public GameContext(Context context) {
		this.context = context;
		// Settings are loaded before the sound thread is created and started. GameRenderer.stop
		// interrupts that thread.
		settings.load(context);
        soundManager = new SoundManager(this);
		soundManager.start();
	}

	/**
	 * Returns the shared static matrix, which the next call overwrites. viewProjection is set only
	 * by prepareFrame, so call this after it.
	 */
	public Matrix4 buildMatrix() {
		return mvpMatrix.set(viewProjection).multiply(worldMatrix);
	}


	public void resize(int w, int h) {
		GLES20.glViewport(0, 0, w, h);
		camera.update(worldBounds.width, worldBounds.height);
		// pixelBounds keeps the pixel size, while worldBounds stays in world units.
		pixelBounds.set(w, h);
	}

	public Matrix4 getViewProjection() {
		return viewProjection;
	}

	public void prepareFrame() {
		camera.apply(this);
		// Built only once, so later changes to projMatrix or viewMatrix do not reach
		// viewProjection.
		if (viewProjection == null) {
			viewProjection = new Matrix4().set(projMatrix).multiply(viewMatrix);
		}
	}
}

package pl.zenvetia.g2048;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.game.GameContext;

/**
 * GL surface that hosts the renderer. It forwards raw touches to the renderer, fling gestures to
 * SwipeListener, and activity hooks together with the games client.
 */
public class GameView extends GLSurfaceView {
	// Game state
	private final GameRenderer settings;
	
	// Game instance
	final com.game.GameRenderer game;
	
	// Touch
	private final GestureDetector gestureDetector;
	private final GpgsHelper touchState = new GpgsHelper();
	
	public GameView(Context context, Bundle extras, com.google.a.a.a.a_2 tracker) {
		super(context);
		this.setEGLContextClientVersion(2);
		// Kept over onPause, so a resume goes on with the same scene instead of building a new one.
		this.setPreserveEGLContextOnPause(true);
		// RGB 565 with no alpha, depth or stencil bits, matching the RGB_565 holder format set
		// below.
		this.setEGLConfigChooser(5, 6, 5, 0, 0, 0);
		
		// Set up surface holder
		SurfaceHolder sh = getHolder();
		// The holder format is only set when a holder is returned.
		if (sh != null) {
			sh.setFormat(PixelFormat.RGB_565);
		}
		
		// Initialize game settings
		this.settings = new GameRenderer(extras);
		
		// Initialize game
		this.game = new com.game.GameRenderer(context, settings);
		tracker.b(this.game.getGame().settings.playState);
		// The GL version and config chooser must be set before setRenderer, which starts the
		// render thread.
		setRenderer(game);
		setFocusableInTouchMode(true);
		
		// Instantiate the gesture detector with the application context and an implementation of
		// GestureDetector.OnGestureListener
		gestureDetector = new GestureDetector(context, new SwipeListener(this));
	}
	
	//
	// Android init code
	//
	
	public void release() {
		game.destroy();
	}
	
	/**
	 * Flushes settings, then writes game state into outState. Does nothing while the renderer has
	 * no game context.
	 */
	public void saveState(Bundle outState) {
		GameContext ctx = game.getGame();
		if (ctx != null) {
			ctx.settings.save(ctx.context);
			// Store game state
			settings.restoreState(ctx, outState);
		}
	}
	
	public void setMusicEnabled(boolean enabled) {
		settings.setPaused(enabled);
	}

	public boolean isMuted() {
		GameContext ctx = game.getGame();
		return settings.isBusy(ctx);
	}

	public void resetGame() {
		game.stop();
	}
	
	public void handleDown(com.google.a.a.a.a_2 client) {
		GameContext ctx = game.getGame();
		touchState.unlockGamesPlayedAchievements(ctx, client);
	}
	
	public void handleUp(com.google.a.a.a.a_2 client) {
		GameContext ctx = game.getGame();
		touchState.unlockDailyAchievements(ctx, client);
	}

	/**
	 * Unlike saveState, the hooks below dereference the game context directly, so they require the
	 * renderer's game to exist.
	 */
	public void handleDrag(com.google.a.a.a.a_2 client) {
		GameContext ctx = game.getGame();
		ctx.settings.setAutoSignIn(ctx.context, true);
		ctx.settings.setAskToSignIn(ctx.context, false);
		touchState.loadTotalScore(ctx, client);
	}
	
	public void clearAnimating() {
		GameContext ctx = game.getGame();
		ctx.settings.setAskToSignIn(ctx.context, false);
	}

	public void handleMove(com.google.a.a.a.a_2 client, long time, long intermezzo) {
		GameContext ctx = game.getGame();
		touchState.updateProgress(ctx, client, time, intermezzo);
	}

	public boolean handleTap(com.google.a.a.a.a_2 client) {
		GameContext ctx = game.getGame();
		return touchState.ensureConnected(ctx, client);
	}
	
	@Override
	public void onPause() {
		game.pause();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		game.resume();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // The action is compared unmasked, so secondary-pointer events match no branch and only
        // reach the gesture detector.
        final int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            game.touchDown(event.getX(), event.getY());

        } else if (action == MotionEvent.ACTION_UP) {
        	game.touchUp(event.getX(), event.getY());
        	
        } else if (action == MotionEvent.ACTION_MOVE) {
        	game.touchMove(event.getX(), event.getY());
        }
        
		// SwipeListener returns true from onDown, so the detector keeps the gesture stream and can
		// report flings.
		return gestureDetector.onTouchEvent(event);
    }
}

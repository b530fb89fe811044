/*
 * An OpenGL ES 2.0 surface that hosts com.game.GameRenderer and routes Android events into it. The
 * constructor fixes the EGL setup, creates a local GameRenderer as the scene listener, hands it to
 * the game and then attaches the game as renderer. The Play Games calls fetch the current
 * GameContext and pass it with the client to a GpgsHelper. Raw touches reach the game first, and
 * then a GestureDetector whose SwipeListener turns flings into moves.
 */
package pl.zenvetia.g2048;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.game.GameContext;

public class GameView extends GLSurfaceView {
	// Scene listener
	private final GameRenderer listener;
	
	// Game instance
	final com.game.GameRenderer game;
	
	// Touch and Play Games
	private final GestureDetector gestureDetector;
	private final GpgsHelper gpgsHelper = new GpgsHelper();
	
	public GameView(Context context, Bundle extras, com.google.a.a.a.a_2 gamesClient) {
		super(context);
		// GLSurfaceView needs the client version and the config chooser set before the setRenderer
		// call below.
		this.setEGLContextClientVersion(2);
		// Kept over onPause, so a resume goes on with the same scene instead of building a new one.
		this.setPreserveEGLContextOnPause(true);
		// Red 5, green 6 and blue 5 bits with no alpha, depth or stencil, matching the RGB_565
		// format set on the holder.
		this.setEGLConfigChooser(5, 6, 5, 0, 0, 0);
		
		// Set up surface holder
		SurfaceHolder sh = getHolder();
		if (sh != null) {
			sh.setFormat(PixelFormat.RGB_565);
		}
		
		// Initialize the scene listener
		this.listener = new GameRenderer(extras);
		
		// Initialize game
		this.game = new com.game.GameRenderer(context, listener);
		gamesClient.b(this.game.getGame().settings.playState);
		setRenderer(game);
		setFocusableInTouchMode(true);
		
		// Instantiate the gesture detector with the application context and an implementation of
		// GestureDetector.OnGestureListener
		gestureDetector = new GestureDetector(context, new SwipeListener(this));
	}
	
	//
	// Android init code
	//
	
	public void removeAds() {
		game.removeAds();
	}
	
	/**
	 * Does nothing when the game has no context yet. Otherwise the settings are written to storage
	 * before the listener adds the game state to outState.
	 */
	public void saveState(Bundle outState) {
		GameContext ctx = game.getGame();
		if (ctx != null) {
			ctx.settings.save(ctx.context);
			// Store game state
			listener.saveState(ctx, outState);
		}
	}
	
	public void setInputLocked(boolean locked) {
		listener.setInputLocked(locked);
	}

	public boolean onBackPressed() {
		GameContext ctx = game.getGame();
		return listener.onBackPressed(ctx);
	}

	public void onDestroy() {
		game.stop();
	}
	
	public void unlockGamesPlayedAchievements(com.google.a.a.a.a_2 client) {
		GameContext ctx = game.getGame();
		gpgsHelper.unlockGamesPlayedAchievements(ctx, client);
	}
	
	public void unlockDailyAchievements(com.google.a.a.a.a_2 client) {
		GameContext ctx = game.getGame();
		gpgsHelper.unlockDailyAchievements(ctx, client);
	}

	/**
	 * A successful sign-in turns on auto sign-in, stops further prompts and then loads the total
	 * score; a failed one only stops the prompts.
	 */
	public void onSignInSucceeded(com.google.a.a.a.a_2 client) {
		GameContext ctx = game.getGame();
		ctx.settings.setAutoSignIn(ctx.context, true);
		ctx.settings.setAskToSignIn(ctx.context, false);
		gpgsHelper.loadTotalScore(ctx, client);
	}
	
	public void onSignInFailed() {
		GameContext ctx = game.getGame();
		ctx.settings.setAskToSignIn(ctx.context, false);
	}

	public void updateProgress(com.google.a.a.a.a_2 client, long moveScore, long bestScore) {
		GameContext ctx = game.getGame();
		gpgsHelper.updateProgress(ctx, client, moveScore, bestScore);
	}

	public boolean ensureConnected(com.google.a.a.a.a_2 client) {
		GameContext ctx = game.getGame();
		return gpgsHelper.ensureConnected(ctx, client);
	}
	
	@Override
	public void onPause() {
		// The game pauses before the surface's render thread does, and onResume resumes them in
		// the reverse order.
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
        final int action = event.getAction();

        // getAction is compared unmasked, so only these three values reach the game; every other
        // action goes only to the gesture detector.
        if (action == MotionEvent.ACTION_DOWN) {
            game.touchDown(event.getX(), event.getY());

        } else if (action == MotionEvent.ACTION_UP) {
        	game.touchUp(event.getX(), event.getY());
        	
        } else if (action == MotionEvent.ACTION_MOVE) {
        	game.touchMove(event.getX(), event.getY());
        }
        
		// SwipeListener.onDown returns true, so a down event is always consumed and the rest of
		// the gesture keeps arriving here.
		return gestureDetector.onTouchEvent(event);
    }
}

package pl.zenvetia.g2048;

import android.opengl.GLES20;
import android.os.Bundle;

import com.game.GameContext;
import com.app.game.render.texture.BtxTexture;
import com.app.game.render.texture.Texture;
import com.app.timing.Stopwatch;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;

/**
 * Owns the panels and their state flags. Touch input goes to the menu, challenge, game and overlay
 * panels in that order of priority.
 */
public class GameScreen {

    final Stopwatch elapsedTimer = new Stopwatch();
    final PausePanel endScreen;
    final MenuOverlay overlay;
    final GameOverPanel tutorial;
    final GameBoard menu;
    final GameMenu board;
    private final BackgroundQuad background;
    private final Texture atlas;
    private final AlphaShaderProgram renderer;
    private final MusicPlayer transitions;
    ShareTarget pendingShare = ShareTarget.None;
    boolean scoreSubmitted = false;
    boolean menuActive;
    boolean gameActive;
    boolean challengeActive;
    boolean overlayActive;
    boolean fadeIn;
    boolean playing;
    boolean canShare = true;
    long savedScore;
    private boolean inputLocked;
    private boolean introPending = true;

    public GameScreen(GameContext gameContext, GameState saveState, boolean canSkipIntro) {
        atlas = new BtxTexture(gameContext, R.raw.atlas, false);
        atlas.bind();
        // On screens narrower than 320 pixels the atlas uses linear filtering. The texture must be
        // bound first, because these parameters apply to the bound texture.
        if (gameContext.screenBounds.width < 320) {
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        }
        this.renderer = new AlphaShaderProgram();
        this.background = new BackgroundQuad(gameContext, new BackgroundShader(saveState), new BtxTexture(gameContext, R.raw.bkg, false));
        this.menu = new GameBoard(gameContext, renderer, saveState);
        this.menu.setListener(new ScoreHandler(this));
        // The intro is pending only when skipping is allowed and no valid key exists. It must be
        // set before layout below reads it.
        this.introPending = canSkipIntro ? !AppKeyStore.hasValidKey(gameContext.context) : false;
        this.board = new GameMenu(gameContext, renderer);
        this.board.layout(gameContext, introPending);
        this.board.setListener(new BoardEventHandler(this));
        this.board.setItemSource(new SceneListener(this));
        this.endScreen = new PausePanel(gameContext, renderer, atlas, background);
        this.endScreen.setListener(new GameEventHandler(this));
        this.tutorial = new GameOverPanel(gameContext, renderer, atlas, background);
        this.tutorial.setListener(new GameOverHandler(this));
        this.overlay = new MenuOverlay(gameContext, renderer);
        this.overlay.setListener(new TileTouchBinder(this));
        this.transitions = new MusicPlayer();

        // Restores the flags written by saveState(), then restarts music for the screen being
        // shown.
        if (saveState != null) {
            this.menuActive = saveState.menuState;
            this.gameActive = saveState.pauseState;
            this.challengeActive = saveState.gameOverState;
            this.overlayActive = saveState.howToPlayState;
            this.fadeIn = saveState.drawBackground;
            this.playing = saveState.drawGame;
            if (menuActive || challengeActive) {
                showMenu(gameContext, saveState.musicPosition);
            } else {
                if (gameContext.context != null)
                    ((MainActivity) gameContext.context).showInterstitialAd();
                showGame(gameContext, saveState.musicPosition);
            }

            // Only one panel is reopened, checked in the order challenge, overlay, game.
            if (challengeActive) {
                PlayState resultState = GameBoard.parseSave(gameContext.settings.playState);
                this.tutorial.showResult(gameContext, 0, resultState.score, resultState.bestScore, resultState.active);
                savedScore = resultState.score;
            } else if (overlayActive) {
                this.overlay.beginShow(gameContext, 0);
            } else if (gameActive) {
                this.endScreen.slideIn(gameContext, 0);
                if (gameContext.context != null)
                    ((MainActivity) gameContext.context).showAds();
            }
        } else {
            // With no saved state the game starts on the menu, with the background drawn.
            showMenu(gameContext, 0);
            board.getTexture(gameContext, 0).onEnd = new OverlayCloseCallback(this, gameContext);
            this.menuActive = true;
            this.gameActive = false;
            this.playing = false;
            this.fadeIn = true;
            this.challengeActive = false;
            this.overlayActive = false;
        }
        // The posted task waits a further second on the UI thread before calling canUndo.
        if (gameContext.context != null)
            ((MainActivity) gameContext.context).runOnUiThread(new DelayedCallTask(this, gameContext));
    }

    // 1 restarts the music of the current screen, 2 fades it out
    private void handleAction(GameContext gameContext, int delay) {
        if (delay == 1) {
            if (menuActive)
                showMenu(gameContext, 0);
            else
                showGame(gameContext, 0);
        } else if (delay == 2) {
            transitions.fadeOut(250);
        }
    }

    /**
     * This is a rough day key used only to detect a change of day, not a true day count. Example:
     * 5 March 2015 gives 365 + 2*31 + 5 = 432, because months count from 0.
     */
    private static int daysSinceStart() {
        Calendar cal = Calendar.getInstance();
        return (cal.get(Calendar.YEAR) - 2014) * 365 + cal.get(Calendar.MONTH) * 31 +
                cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Plays menu music only in music mode 1; in any other mode it does nothing.
     */
    final void showMenu(GameContext gameContext, int delay) {
        if (gameContext.settings.soundState == 1) {
            transitions.play(gameContext, MusicTrack.Menu, delay, 500);
            return;
        }
    }

    static void runAction(GameScreen screen, GameContext gameContext, int action) {
        screen.handleAction(gameContext, action);
    }

    final void showGame(GameContext gameContext, int delay) {
        if (gameContext.settings.soundState == 1) {
            transitions.play(gameContext, MusicTrack.InGame, delay, 500);
            return;
        }
    }

    final void startPlaying(GameContext gameContext) {
        menu.restartGame(gameContext).onEnd = new BoardRedrawCallback(this, gameContext);
        if (gameContext != null && gameContext.context != null) {
            ((MainActivity) gameContext.context).showInterstitialAd();
        }
        playing = true;
        menuActive = false;
        scoreSubmitted = false;
        elapsedTimer.start();
    }

    /**
     * Field mapping must mirror the restore in the constructor.
     */
    public GameState saveState() {
        GameState state = new GameState();
        state.backgroundTimer = ((BackgroundShader) background.getShader()).getTime();
        state.musicPosition = transitions.getPosition();
        state.menuState = menuActive;
        state.pauseState = gameActive;
        state.gameOverState = challengeActive;
        state.howToPlayState = overlayActive;
        state.drawBackground = fadeIn;
        state.drawGame = playing;
        return state;
    }

    /**
     * After a pause the intro is dropped and the board is laid out again without it.
     */
    public void onPause(GameContext gameContext) {
        introPending = false;
        if (board != null) {
            board.layout(gameContext, false);
        }
    }

    /**
     * Ignored while a sprite is pressed or input is locked. Screen pixels are scaled to world
     * units: a world 320 wide on a 640-pixel screen maps x=100 to 50.
     */
    public void onTouchDown(GameContext gameContext, float x, float y) {
        if (PressableSprite.getPressed() == null && !inputLocked) {
            x = gameContext.worldBounds.width * x / gameContext.screenBounds.width;
            y = gameContext.worldBounds.height * y / gameContext.screenBounds.height;
            // Shares the lock with onDraw, which reads and changes the same flags.
            synchronized (this) {
                if (menuActive) {
                    board.handleTouch(gameContext, x, y);
                } else if (challengeActive) {
                    tutorial.handleTouch(gameContext, x, y);
                } else if (gameActive) {
                    endScreen.onTouch(gameContext, x, y);
                } else if (overlayActive) {
                    overlay.handleTouch(gameContext, x, y);
                }
            }
        }
    }

    public void saveProgress(GameContext gameContext, Bundle data) {
        if (gameContext != null && gameContext.context != null) {
            gameContext.settings.setPlayState(gameContext.context, menu.saveState());
        }
        saveState().writeToBundle(data);
    }

    public void setInputLocked(boolean locked) {
        inputLocked = locked;
    }

    /**
     * The background is drawn without blending. Blending is then enabled for atlas sprites.
     */
    public void onDraw(GameContext gameContext) {
        ((BackgroundShader) background.getShader()).updateOffset();
        if (fadeIn) {
            GLES20.glDisable(GLES20.GL_BLEND);
            background.draw(gameContext);
        }

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, atlas.getTextureId());
        renderer.use();
        synchronized (this) {
            if (menuActive) {
                board.update(gameContext);
            } else if (playing) {
                menu.draw(gameContext);
                if (elapsedTimer.isRunning()) {
                    // After 15 seconds of play this runs once per run, and the stored day key
                    // changes at most once per day.
                    if (!scoreSubmitted && elapsedTimer.getElapsed() >= 15000) {
                        int today = daysSinceStart();
                        if (today != gameContext.settings.lastPlayedDay) {
                            gameContext.settings.lastPlayedDay = today;

                            if (gameContext.context != null)
                                ((MainActivity) gameContext.context).onShareSucceeded();
                            gameContext.settings.save(gameContext.context);
                        }
                        scoreSubmitted = true;
                    }
                    // After 30 seconds the loading view is hidden and the timer is reset.
                    if (elapsedTimer.getElapsed() >= 30000) {
                        if (gameContext != null && gameContext.context != null)
                            ((MainActivity) gameContext.context).hideLoading();
                        elapsedTimer.reset();
                    }
                }
            }

            if (tutorial.isAnimating()) {
                tutorial.draw(gameContext);
            } else if (endScreen.isAnimating()) {
                endScreen.update(gameContext);
            } else if (overlayActive) {
                overlay.draw(gameContext);
            }

            // Sharing starts here because glReadPixels needs the GL context. The request is
            // consumed once, whatever the target.
            if (pendingShare != ShareTarget.None && gameContext != null) {
                if (pendingShare == ShareTarget.Facebook) {
                    FacebookShare share = new FacebookShare(gameContext, savedScore);
                    share.setListener(new ShareListener(this));
                    share.start();
                } else if (pendingShare == ShareTarget.Twitter) {
                    ImageData image = new ImageData();
                    image.width = gameContext.screenBounds.width;
                    image.height = gameContext.screenBounds.height;

                    // 4 bytes per RGBA pixel, so 480x800 needs 1,536,000 bytes. Rows come back
                    // bottom row first.
                    image.buffer = ByteBuffer.allocateDirect(image.width * image.height * 4);
                    image.buffer.order(ByteOrder.nativeOrder());
                    GLES20.glReadPixels(0, 0, image.width, image.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, image.buffer);
                    TwitterSharer sharer = new TwitterSharer(gameContext, savedScore);
                    sharer.setListener(new PostResultHandler(this));
                    sharer.shareWithImage(image);
                }
                pendingShare = ShareTarget.None;
            }
        }
    }

    /**
     * Unlike touch down, this is delivered whenever a sprite is pressed.
     */
    public void onTouchUp(GameContext gameContext, float x, float y) {
        if (!inputLocked) {
            x = gameContext.worldBounds.width * x / gameContext.screenBounds.width;
            y = gameContext.worldBounds.height * y / gameContext.screenBounds.height;
            synchronized (this) {
                PressableSprite sprite = PressableSprite.getPressed();
                if (sprite != null)
                    sprite.onTouchUp(gameContext, x, y);
            }
        }
    }

    public void onTouchMove(GameContext gameContext, float x, float y) {
        if (!inputLocked) {
            x = gameContext.worldBounds.width * x / gameContext.screenBounds.width;
            y = gameContext.worldBounds.height * y / gameContext.screenBounds.height;
            synchronized (this) {
                PressableSprite sprite = PressableSprite.getPressed();
                if (sprite != null)
                    sprite.onTouchMove(gameContext, x, y);
            }
        }
    }

    /**
     * These four checks try a board move only when no panel is shown.
     */
    public boolean canUseMenu(GameContext gameContext) {
        synchronized (this) {
            return !menuActive && !gameActive && !overlayActive && !challengeActive && menu.moveLeft(gameContext);
        }
    }

    public boolean canUseGame(GameContext gameContext) {
        synchronized (this) {
            return !menuActive && !gameActive && !overlayActive && !challengeActive && menu.moveRight(gameContext);
        }
    }

    public boolean canUseOverlay(GameContext gameContext) {
        synchronized (this) {
            return !menuActive && !gameActive && !overlayActive && !challengeActive && menu.moveUp(gameContext);
        }
    }

    public boolean canUseEndScreen(GameContext gameContext) {
        synchronized (this) {
            return !menuActive && !gameActive && !overlayActive && !challengeActive && menu.moveDown(gameContext);
        }
    }

    /**
     * Stopping and resuming music applies only in music mode 1.
     */
    public final void undo(GameContext gameContext) {
        if (gameContext.settings.soundState != 1)
            return;

        transitions.stop();
    }

    public final void redo(GameContext gameContext) {
        if (gameContext.settings.soundState != 1)
            return;

        transitions.resume(gameContext);
    }

    /**
     * Does nothing while a share is in progress. It returns the menu's result only when the menu
     * is active, and false otherwise.
     */
    public synchronized boolean toggleEndScreen(GameContext gameContext) {
        if (!canShare)
            return false;

        if (menuActive) {
            return board.tryCloseMenu(gameContext);
        }

        if (gameActive) {
            if (gameContext != null && gameContext.context != null)
                ((MainActivity) gameContext.context).hideAds();
            playing = true;
            fadeIn = true;
            // gameActive is cleared immediately, and playing stays on until the slide-in
            // completes.
            endScreen.slideOut(gameContext, 0).onEnd = new NoOpCallback(this);
            gameActive = false;
        } else if (!challengeActive && !overlayActive) {
            if (gameContext.context != null)
                ((MainActivity) gameContext.context).updateScore(0, menu.getScore());
            endScreen.slideIn(gameContext, 0).onEnd = new ContinueCallback(this, gameContext);
            gameActive = true;
        }

        return false;
    }
}

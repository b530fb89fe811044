/*
 * Builds and drives the whole game scene. The constructor loads the atlas and creates the board,
 * menu, panels and music, and wires each one to a listener object that holds this screen. It then
 * either restores the flags from a saved GameState or starts on the animated menu. The boolean
 * flags are the shared state: onDraw reads them to choose what to render, the touch and move
 * methods read them to route input, and listener classes flip them. Input and drawing lock on this
 * screen while they read the flags, and saveState and saveProgress capture what the constructor
 * needs to rebuild.
 */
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
 * Owns the panels and their state flags. Touch input goes to the menu, result, pause and
 * how-to-play panels in that order of priority.
 */
public class GameScreen {

    /**
     * Measures active play time; onDraw reads it for the once-per-start day check and the
     * repeating game-played report.
     */
    final Stopwatch playTimer = new Stopwatch();
    final PausePanel pausePanel;
    final MenuOverlay howToPlayPanel;
    final GameOverPanel resultPanel;
    final GameBoard board;
    final GameMenu menu;
    private final BackgroundQuad background;
    private final Texture atlas;
    private final AlphaShaderProgram shader;
    private final MusicPlayer music;
    /**
     * A share request that the next onDraw runs once before resetting it to None.
     */
    ShareTarget pendingShare = ShareTarget.None;
    /**
     * Set after the day check in onDraw has run; startPlaying clears it so each new start checks
     * again.
     */
    boolean dayChecked = false;
    boolean menuActive;
    boolean pauseActive;
    boolean resultActive;
    boolean howToPlayActive;
    boolean drawBackground;
    boolean drawGame;
    /**
     * While false, onBackPressed returns at once; ShareListener sets it back to true on either
     * share result.
     */
    boolean canShare = true;
    /**
     * Score handed to the share classes in onDraw; set here when a result panel is restored.
     */
    long resultScore;
    /**
     * Blocks only the three touch handlers; the move methods and onBackPressed ignore it.
     */
    private boolean inputLocked;
    private boolean removeAdsShown = true;

    public GameScreen(GameContext gameContext, GameState saveState, boolean removeAdsAllowed) {
        // The atlas is bound here so the filter settings below apply to it. Screens narrower than
        // 320 get linear filtering for both minification and magnification.
        atlas = new BtxTexture(gameContext, R.raw.atlas, false);
        atlas.bind();
        if (gameContext.screenBounds.width < 320) {
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        }
        this.shader = new AlphaShaderProgram();
        this.background = new BackgroundQuad(gameContext, new BackgroundShader(saveState), new BtxTexture(gameContext, R.raw.bkg, false));
        this.board = new GameBoard(gameContext, shader, saveState);
        // Score events from the board go to a ScoreHandler that holds this screen.
        this.board.setListener(new ScoreHandler(this));
        // The remove-ads button shows only while it is allowed and no valid key exists. It must be
        // set before layout below reads it.
        this.removeAdsShown = removeAdsAllowed ? !AppKeyStore.hasValidKey(gameContext.context) : false;
        this.menu = new GameMenu(gameContext, shader);
        this.menu.layout(gameContext, removeAdsShown);
        this.menu.setListener(new BoardEventHandler(this));
        this.menu.setCreditsListener(new SceneListener(this));
        this.pausePanel = new PausePanel(gameContext, shader, atlas, background);
        this.pausePanel.setListener(new GameEventHandler(this));
        this.resultPanel = new GameOverPanel(gameContext, shader, atlas, background);
        this.resultPanel.setListener(new GameOverHandler(this));
        this.howToPlayPanel = new MenuOverlay(gameContext, shader);
        this.howToPlayPanel.setListener(new TileTouchBinder(this));
        this.music = new MusicPlayer();

        // On restore, the saved flags come back unchanged and music resumes at the saved position.
        // The menu track plays when the menu or result panel is up; otherwise an interstitial ad
        // is requested first and the game track plays.
        if (saveState != null) {
            this.menuActive = saveState.menuState;
            this.pauseActive = saveState.pauseState;
            this.resultActive = saveState.gameOverState;
            this.howToPlayActive = saveState.howToPlayState;
            this.drawBackground = saveState.drawBackground;
            this.drawGame = saveState.drawGame;
            if (menuActive || resultActive) {
                playMenuMusic(gameContext, saveState.musicPosition);
            } else {
                if (gameContext.context != null)
                    ((MainActivity) gameContext.context).showInterstitialAd();
                playGameMusic(gameContext, saveState.musicPosition);
            }

            // Only one panel is reopened, checked in the order result, how-to-play, pause.
            if (resultActive) {
                // Scores come from the board state that saveProgress stored in settings, parsed by
                // GameBoard.parseSave, because the Bundle state carries no scores.
                PlayState resultState = GameBoard.parseSave(gameContext.settings.playState);
                this.resultPanel.showResult(gameContext, 0, resultState.score, resultState.bestScore, resultState.newBest);
                resultScore = resultState.score;
            } else if (howToPlayActive) {
                this.howToPlayPanel.beginShow(gameContext, 0);
            } else if (pauseActive) {
                // A restored pause also shows ads, just as ContinueCallback does when the pause
                // panel first slides in.
                this.pausePanel.slideIn(gameContext, 0);
                if (gameContext.context != null)
                    ((MainActivity) gameContext.context).showAds();
            }
        } else {
            // Fresh start: menu music plays from the beginning and the menu animates in, and its
            // end callback asks for the rate reminder. Only the background is drawn behind the
            // menu.
            playMenuMusic(gameContext, 0);
            menu.animateIn(gameContext, 0).onEnd = new OverlayCloseCallback(this, gameContext);
            this.menuActive = true;
            this.pauseActive = false;
            this.drawGame = false;
            this.drawBackground = true;
            this.resultActive = false;
            this.howToPlayActive = false;
        }
        // The posted task waits a further second on the UI thread before calling signInOnStart.
        if (gameContext.context != null)
            ((MainActivity) gameContext.context).runOnUiThread(new DelayedCallTask(this, gameContext));
    }

    // 1 restarts the music of the current screen, 2 fades it out
    private void applySoundMode(GameContext gameContext, int mode) {
        // Any other mode value leaves the music unchanged.
        if (mode == 1) {
            if (menuActive)
                playMenuMusic(gameContext, 0);
            else
                playGameMusic(gameContext, 0);
        } else if (mode == 2) {
            music.fadeOut(250);
        }
    }

    /**
     * Builds a day number as (year - 2014) * 365 + month index * 31 + day of month, counting the
     * month from 0. A year offset of 1, month index 2 and day 5 gives 365 + 62 + 5 = 432. onDraw
     * only compares this number with lastPlayedDay.
     */
    private static int dayKey() {
        Calendar cal = Calendar.getInstance();
        return (cal.get(Calendar.YEAR) - 2014) * 365 + cal.get(Calendar.MONTH) * 31 +
                cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Plays only when the sound setting equals 1; any other value leaves the music as it is.
     */
    final void playMenuMusic(GameContext gameContext, int position) {
        if (gameContext.settings.soundState == 1) {
            music.play(gameContext, MusicTrack.Menu, position, 500);
            return;
        }
    }

    /**
     * Static entry point that lets other classes in the package reach the private applySoundMode.
     */
    static void switchSoundMode(GameScreen screen, GameContext gameContext, int mode) {
        screen.applySoundMode(gameContext, mode);
    }

    final void playGameMusic(GameContext gameContext, int position) {
        if (gameContext.settings.soundState == 1) {
            music.play(gameContext, MusicTrack.InGame, position, 500);
            return;
        }
    }

    /**
     * Starts a game from the menu: the board slides in, and BoardRedrawCallback starts it when the
     * animation ends. Clearing menuActive switches onDraw and the move methods to the board, and
     * resetting dayChecked and starting the timer restart the play-time checks.
     */
    final void startPlaying(GameContext gameContext) {
        board.show(gameContext).onEnd = new BoardRedrawCallback(this, gameContext);
        if (gameContext != null && gameContext.context != null) {
            ((MainActivity) gameContext.context).showInterstitialAd();
        }
        drawGame = true;
        menuActive = false;
        dayChecked = false;
        playTimer.start();
    }

    /**
     * Snapshots the flags, the background shader time and the music position, which the
     * constructor reads back. The board itself is saved separately by saveProgress.
     */
    public GameState saveState() {
        GameState state = new GameState();
        state.backgroundTimer = ((BackgroundShader) background.getShader()).getTime();
        state.musicPosition = music.getPosition();
        state.menuState = menuActive;
        state.pauseState = pauseActive;
        state.gameOverState = resultActive;
        state.howToPlayState = howToPlayActive;
        state.drawBackground = drawBackground;
        state.drawGame = drawGame;
        return state;
    }

    /**
     * Once ads are removed, the menu is laid out again without the remove-ads button.
     */
    public void onAdsRemoved(GameContext gameContext) {
        removeAdsShown = false;
        if (menu != null) {
            menu.layout(gameContext, false);
        }
    }

    /**
     * A touch is ignored while a sprite is still pressed or input is locked. Coordinates are
     * scaled from screen pixels to world units: for example, x 540 on a 1080-wide screen with a
     * 480-wide world becomes 240. Only the first active panel, in order, receives the touch.
     */
    public void onTouchDown(GameContext gameContext, float x, float y) {
        if (PressableSprite.getPressed() == null && !inputLocked) {
            x = gameContext.worldBounds.width * x / gameContext.screenBounds.width;
            y = gameContext.worldBounds.height * y / gameContext.screenBounds.height;
            synchronized (this) {
                if (menuActive) {
                    menu.handleTouch(gameContext, x, y);
                } else if (resultActive) {
                    resultPanel.handleTouch(gameContext, x, y);
                } else if (pauseActive) {
                    pausePanel.onTouch(gameContext, x, y);
                } else if (howToPlayActive) {
                    howToPlayPanel.handleTouch(gameContext, x, y);
                }
            }
        }
    }

    /**
     * The board state goes to persistent settings only when an Android context is present, but the
     * screen flags always go into the Bundle. A restore with the result panel open needs both.
     */
    public void saveProgress(GameContext gameContext, Bundle data) {
        if (gameContext != null && gameContext.context != null) {
            gameContext.settings.setPlayState(gameContext.context, board.saveState());
        }
        saveState().writeToBundle(data);
    }

    public void setInputLocked(boolean locked) {
        inputLocked = locked;
    }

    /**
     * The background shader offset advances every frame, even when the background itself is not
     * drawn.
     */
    public void onDraw(GameContext gameContext) {
        ((BackgroundShader) background.getShader()).updateOffset();
        // The background is drawn with blending off, as an opaque layer.
        if (drawBackground) {
            GLES20.glDisable(GLES20.GL_BLEND);
            background.draw(gameContext);
        }

        // Everything after this uses the atlas texture and the shared shader with blending, so
        // these must be set before the menu, board or panels draw.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, atlas.getTextureId());
        shader.use();
        synchronized (this) {
            if (menuActive) {
                menu.draw(gameContext);
            } else if (drawGame) {
                board.draw(gameContext);
                if (playTimer.isRunning()) {
                    // Runs once per start, after the timer reaches 15000. A new day key is stored,
                    // reported through onDayPlayed and saved to settings; if the day is unchanged,
                    // the check is simply marked as done.
                    if (!dayChecked && playTimer.getElapsed() >= 15000) {
                        int today = dayKey();
                        if (today != gameContext.settings.lastPlayedDay) {
                            gameContext.settings.lastPlayedDay = today;

                            if (gameContext.context != null)
                                ((MainActivity) gameContext.context).onDayPlayed();
                            gameContext.settings.save(gameContext.context);
                        }
                        dayChecked = true;
                    }
                    // After 30 seconds a game played is reported and the timer is reset.
                    if (playTimer.getElapsed() >= 30000) {
                        if (gameContext != null && gameContext.context != null)
                            ((MainActivity) gameContext.context).onGamePlayed();
                        playTimer.reset();
                    }
                }
            }

            // Overlays draw on top of the menu or board. The result panel takes priority over the
            // pause panel while it animates, and how-to-play draws whenever its flag is set.
            if (resultPanel.isAnimating()) {
                resultPanel.draw(gameContext);
            } else if (pausePanel.isAnimating()) {
                pausePanel.draw(gameContext);
            } else if (howToPlayActive) {
                howToPlayPanel.draw(gameContext);
            }

            // Sharing starts here on the drawing thread after the frame is rendered, so the
            // Twitter path can capture that frame with glReadPixels.
            if (pendingShare != ShareTarget.None && gameContext != null) {
                if (pendingShare == ShareTarget.Facebook) {
                    FacebookShare share = new FacebookShare(gameContext, resultScore);
                    share.setListener(new ShareListener(this));
                    share.start();
                } else if (pendingShare == ShareTarget.Twitter) {
                    ImageData image = new ImageData();
                    image.width = gameContext.screenBounds.width;
                    image.height = gameContext.screenBounds.height;

                    // RGBA at one byte per channel needs width * height * 4 bytes; for example,
                    // 720 * 1280 * 4 = 3,686,400.
                    image.buffer = ByteBuffer.allocateDirect(image.width * image.height * 4);
                    image.buffer.order(ByteOrder.nativeOrder());
                    GLES20.glReadPixels(0, 0, image.width, image.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, image.buffer);
                    TwitterSharer sharer = new TwitterSharer(gameContext, resultScore);
                    sharer.setListener(new PostResultHandler(this));
                    sharer.shareWithImage(image);
                }
                // Cleared on every path so that each request starts only once.
                pendingShare = ShareTarget.None;
            }
        }
    }

    /**
     * Touch-up and move skip onTouchDown's pressed-sprite check and reach only the sprite pressed
     * there, using the same screen-to-world scaling.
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
     * A move reaches the board only when no menu or panel is active; otherwise it returns false
     * without touching the board. If it does reach the board, the board's own result is returned.
     */
    public boolean moveLeft(GameContext gameContext) {
        synchronized (this) {
            return !menuActive && !pauseActive && !howToPlayActive && !resultActive && board.moveLeft(gameContext);
        }
    }

    public boolean moveRight(GameContext gameContext) {
        synchronized (this) {
            return !menuActive && !pauseActive && !howToPlayActive && !resultActive && board.moveRight(gameContext);
        }
    }

    public boolean moveUp(GameContext gameContext) {
        synchronized (this) {
            return !menuActive && !pauseActive && !howToPlayActive && !resultActive && board.moveUp(gameContext);
        }
    }

    public boolean moveDown(GameContext gameContext) {
        synchronized (this) {
            return !menuActive && !pauseActive && !howToPlayActive && !resultActive && board.moveDown(gameContext);
        }
    }

    /**
     * Music is stopped or resumed only when the sound setting equals 1.
     */
    public final void pauseMusic(GameContext gameContext) {
        if (gameContext.settings.soundState != 1)
            return;

        music.stop();
    }

    public final void resumeMusic(GameContext gameContext) {
        if (gameContext.settings.soundState != 1)
            return;

        music.resume(gameContext);
    }

    /**
     * Does nothing while canShare is false. In the menu, the result of tryCloseCredits is
     * returned; every other path returns false.
     */
    public synchronized boolean onBackPressed(GameContext gameContext) {
        if (!canShare)
            return false;

        if (menuActive) {
            return menu.tryCloseCredits(gameContext);
        }

        // Leaving pause hides ads, turns game and background drawing back on, and slides the panel
        // out with a callback that does nothing.
        if (pauseActive) {
            if (gameContext != null && gameContext.context != null)
                ((MainActivity) gameContext.context).hideAds();
            drawGame = true;
            drawBackground = true;
            // pauseActive is cleared immediately, and drawGame stays on until the slide-in
            // completes.
            pausePanel.slideOut(gameContext, 0).onEnd = new NoOpCallback(this);
            pauseActive = false;
        } else if (!resultActive && !howToPlayActive) {
            if (gameContext.context != null)
                ((MainActivity) gameContext.context).updateScore(0, board.getScore());
            pausePanel.slideIn(gameContext, 0).onEnd = new ContinueCallback(this, gameContext);
            pauseActive = true;
        }

        return false;
    }
}

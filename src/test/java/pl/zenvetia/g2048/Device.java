/*
 * Drives MainActivity under Robolectric the way a phone and its user would. The constructor binds
 * the billing service and starts the Twitter server. launch must then run before any tap, fling,
 * back or frames call, because those use the activity, renderer, game and screen that it fills in.
 * Every input method ends by drawing frames, so animations and looper messages settle before a
 * test checks state. openScreen and openForResult carry a started screen across showStartedScreen,
 * back and end, which pause, resume or skip lifecycle steps according to it.
 */
package pl.zenvetia.g2048;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.android.vending.billing.StoreBillingService;
import com.game.GameContext;
import com.twitter.standin.TwitterServer;
import com.game.StateCodec;
import com.game.StateWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the device for MainActivity under Robolectric: binds the store's billing stand-in, answers
 * the music assets, gives the renderer its surface, draws frames while time moves on, and feeds
 * taps, flings and the back key through the activity as a touchscreen would.
 */
class Device {
    /**
     * Surface size given to onSurfaceChanged, and the pixel frame that taps and flings use.
     */
    static final int WIDTH = 720;
    static final int HEIGHT = 1280;

    /**
     * Bound in place of the store's billing service; tests set owned purchases on it before
     * launch.
     */
    final StoreBillingService store = new StoreBillingService();
    final TwitterServer twitter;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    com.game.GameRenderer renderer;
    GameContext game;
    GameScreen screen;
    /**
     * The screen the game started over itself (leaderboards, a share, the store page), while it is
     * open, and whether the game waits for its result.
     */
    Intent openScreen;
    /**
     * Set by showStartedScreen, so that back delivers RESULT_CANCELED only when the game asked for
     * a result.
     */
    private boolean openForResult;

    Device() {
        // Registers this service object for the billing bind intent, so the activity's bindService
        // call reaches it.
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", "StoreBillingService"), store);
        // Longer than any run: a looping track that reaches its end posts twice the messages each round.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 0));
        try {
            // A start failure aborts construction as an unchecked exception, so callers need
            // declare nothing.
            twitter = TwitterServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the activity (from saved state when given), waits for the billing inventory query and
     * gives the renderer a surface, then draws half a second (sign-in comes a second in).
     */
    Device launch(Bundle saved) {
        // Cleared so the wait below sees only this launch's inventory message, not one left from
        // an earlier launch in the same test.
        ShadowLog.clear();
        controller = Robolectric.buildActivity(MainActivity.class);
        controller = saved == null ? controller.setup() : controller.setup(saved);
        activity = controller.get();
        // Polls, for about five seconds at most (see waitFor), until the app logs the initial
        // inventory, so purchase state is known before any frame is drawn.
        waitFor(() -> ShadowLog.getLogsForTag("2048Pixels").stream().anyMatch(l -> l.msg.startsWith("Initial inventory")));
        renderer = activity.gameView.game;
        game = renderer.getGame();
        // No GL surface exists here, so the harness calls the renderer's surface callbacks itself,
        // at 720x1280, before frames calls onDrawFrame.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
        // The GameScreen is reached by reflection, through the view's listener field and then its
        // scene field.
        screen = (GameScreen) field(field(activity.gameView, "listener"), "scene");
        return frames(500);
    }

    Device launch() {
        return launch(null);
    }

    /**
     * The user leaves with home and the system ends the game; then a new start from the launcher.
     */
    Device relaunch() {
        end();
        return launch();
    }

    /**
     * The system ends the activity in the background and recreates it from the state it saved.
     */
    Device recreate() {
        return launch(end());
    }

    /**
     * Ends the activity as the system would and returns the state it saved. When a started screen
     * covers the game, showStartedScreen has already paused and stopped it, so those steps are
     * skipped here. Otherwise pause comes before saving and stop after. openScreen is cleared so
     * the next launch starts uncovered.
     */
    private Bundle end() {
        Bundle state = new Bundle();
        if (openScreen == null) controller.pause();
        controller.saveInstanceState(state);
        if (openScreen == null) controller.stop();
        controller.destroy();
        openScreen = null;
        return state;
    }

    /**
     * When the game has started another screen, it covers the game: the activity pauses and stops.
     */
    Device showStartedScreen() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Only the first started screen is taken; a start while one is already open is taken from
        // the queue but changes nothing.
        if (started != null && openScreen == null) {
            // Non-null only when the start asked for a result.
            openForResult = shadowOf(activity).getNextStartedActivityForResult() != null;
            openScreen = started;
            controller.pause().stop();
        }
        return this;
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * A saved game in progress as GameBoard saves it: score, best, then the 16 tile exponents.
     */
    static String savedGame(long score, long best, int... exponents) {
        StateWriter writer = StateCodec.createWriter();
        writer.writeValue(score);
        writer.writeValue(best);
        // Four more fixed header values, 0, 0, 0 and 1, come between best and the exponents; the
        // exponents are written as given, and nothing checks that there are 16.
        writer.writeValue(0);
        writer.writeValue(0);
        writer.writeValue(0);
        writer.writeValue(1);
        for (int exponent : exponents) {
            writer.writeValue(exponent);
        }
        return writer.finish();
    }

    /**
     * Launches into a saved game one move from its end, plays it and waits for the result panel:
     * the fling left fills the board with no equal neighbours whatever the new tile is.
     */
    Device gameOver() {
        // Rows are 3 4 3 4 / 4 3 4 3 / 3 4 3 4 / 0 4 3 4. A left fling turns the last row into 4 3
        // 4 with one free slot at its right end. The new tile's neighbours there are both exponent
        // 4, and no other pair of neighbours is equal.
        prefs().edit().putBoolean("HOW_TO_PLAY", false)
                .putString("PLAY_STATE", savedGame(600, 1000, 3, 4, 3, 4, 4, 3, 4, 3, 3, 4, 3, 4, 0, 4, 3, 4)).commit();
        launch().startGame();
        // A thousand ms of frames gives the result panel time to come up.
        return fling(-1, 0).frames(1000);
    }

    /**
     * Taps play, and the how-to-play panel's button when it shows.
     */
    Device startGame() {
        tap(screen.menu.playButton);
        // panel() is read after the tap's frames, so the how-to-play panel has had time to appear.
        if (panel().equals("how-to-play")) {
            tap((PressableSprite) field(screen.howToPlayPanel, "button"));
        }
        return frames(500);
    }

    /**
     * Draws a frame every 16 ms for the given time, running what falls due on the main thread.
     */
    Device frames(int millis) {
        // Steps 16 ms at a time and rounds up: 500 draws 32 frames (t from 0 to 496), or 512 ms.
        for (int t = 0; t < millis; t += 16) {
            // The clock moves before each draw, so messages due within that frame run before it is
            // drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            renderer.onDrawFrame(null);
        }
        return this;
    }

    /**
     * Runs the main looper until the condition holds, for background work such as AsyncTask.
     */
    Device waitFor(BooleanSupplier condition) {
        // Stops without error after 500 rounds, about five seconds of sleeping, so the caller's
        // own check then fails. The sleep lets background threads such as AsyncTask's make
        // progress between idles.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One last idle runs whatever the background work posted just as the condition turned
        // true.
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /**
     * Taps the screen at pixels (x, y).
     */
    Device tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up share the down time, and the up comes 50 ms after it.
        touch(now, now, MotionEvent.ACTION_DOWN, x, y);
        touch(now, now + 50, MotionEvent.ACTION_UP, x, y);
        return frames(700);
    }

    /**
     * Taps the middle of a button, given in world units.
     */
    Device tap(PressableSprite button) {
        // The sprite's centre in world units goes through toPixelX/Y, because touch events are in
        // screen pixels.
        return tap(toPixelX(button.getX() + button.getWidth() / 2), toPixelY(button.getY() + button.getHeight() / 2));
    }

    /**
     * Flings across the middle of the screen: dx, dy of -1, 0 or 1.
     */
    Device fling(int dx, int dy) {
        long now = SystemClock.uptimeMillis();
        // Starts at 360,640, moves 80 px every 10 ms for three steps, then lifts 300 px away at 40
        // ms; fling(-1, 0) lifts at 60,640.
        float x = WIDTH / 2f;
        float y = HEIGHT / 2f;
        touch(now, now, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 3; step++) {
            touch(now, now + 10 * step, MotionEvent.ACTION_MOVE, x + dx * 80 * step, y + dy * 80 * step);
        }
        touch(now, now + 40, MotionEvent.ACTION_UP, x + dx * 300, y + dy * 300);
        return frames(500);
    }

    /**
     * The back key: closes the screen the game opened, which cancels the result the game asked
     * for, and the game restarts and resumes; else it goes to the activity.
     */
    Device back() {
        if (openScreen != null) {
            // Restart, then the cancelled result, then resume: a result reaches a stopped activity
            // before its onResume.
            controller.restart();
            if (openForResult) shadowOf(activity).receiveResult(openScreen, Activity.RESULT_CANCELED, null);
            controller.resume();
            openScreen = null;
            return frames(500);
        }
        // A full key press, down then up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return frames(500);
    }

    /**
     * Presses a button (AlertDialog.BUTTON_POSITIVE, NEGATIVE or NEUTRAL) of the latest dialog that
     * shows it.
     */
    Device pressDialogButton(int which) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks back from the newest dialog, skipping closed ones and any that are not
        // AlertDialogs. When none matches, nothing is pressed, but frames still run.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i) instanceof AlertDialog) {
                ((AlertDialog) dialogs.get(i)).getButton(which).performClick();
                break;
            }
        }
        return frames(500);
    }

    private void touch(long downTime, long eventTime, int action, float x, float y) {
        // A single-pointer event with no meta state, recycled after dispatch because obtain takes
        // it from a pool.
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    float toPixelX(float worldX) {
        // A pure scale with no offset or flip. For example, a screen 720 wide over a world 480
        // wide maps world x 240 to 360 px.
        return worldX * game.screenBounds.width / game.worldBounds.width;
    }

    float toPixelY(float worldY) {
        return worldY * game.screenBounds.height / game.worldBounds.height;
    }

    /**
     * The panel the screen shows.
     */
    String panel() {
        // Checked in priority order: when several flags are set, result wins, then pause,
        // how-to-play and menu.
        if (screen.resultActive) return "result";
        if (screen.pauseActive) return "pause";
        if (screen.howToPlayActive) return "how-to-play";
        if (screen.menuActive) return screen.menu.credits.isShown() ? "credits" : "menu";
        // "none" means no panel is active and the board is not drawn.
        return screen.drawGame ? "board" : "none";
    }

    boolean bannerShown() {
        // Reads the activity's private adManager by reflection.
        return ((AdManager) field(activity, "adManager")).bannerView.getVisibility() == View.VISIBLE;
    }

    /**
     * The 16 board values, row by row, 0 for an empty slot.
     */
    long[] board() {
        long[] values = new long[16];
        for (int i = 0; i < 16; i++) {
            Tile tile = screen.board.tiles[i];
            // Empty slots are null in the tiles array and come out as 0.
            values[i] = tile == null ? 0 : tile.getNumber();
        }
        return values;
    }

    /**
     * Plays the browser of the Twitter sign-in dialog: opens the page its WebView was given and
     * finishes it at the address the service sends back, which carries the verifier.
     */
    boolean playBrowser() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog that holds the Twitter WebView counts. false means there is no
        // page yet, so callers can keep polling.
        WebView web = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.twitter_webview);
        if (web == null || shadowOf(web).getLastLoadedUrl() == null) return false;
        try {
            HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
            // Redirects are not followed, so the Location header of the server's answer is read as
            // the callback address. It is then handed to onPageFinished as if the WebView had
            // loaded it.
            page.setInstanceFollowRedirects(false);
            shadowOf(web).getWebViewClient().onPageFinished(web, page.getHeaderField("Location"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /**
     * Waits until the share under way has reported, playing the browser when it asks.
     */
    Device waitForShare() {
        // playBrowser runs on every round and does nothing when no sign-in page shows; the wait
        // ends once canShare turns true.
        return waitFor(() -> {
            playBrowser();
            return screen.canShare;
        });
    }

    static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the object's own class, so an inherited field is not
            // found and ends in IllegalStateException.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Runs a scripted session through Device and prints the state after launch and after each step.
 * Each step is dispatched on the word before its colon, then the harness waits out any share,
 * takes in a started screen and prints. print gathers the panel, board, scores and sound mode,
 * then adds the lines from buttons, dialogs and sound, and what the games client and the Twitter
 * server received. The dialog count taken before each step lets dialogs list only new dialogs and
 * earlier ones still open.
 */
package pl.zenvetia.g2048;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.heyzap.sdk.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

/**
 * The README's example: launches the game as a device would and plays the steps given in the
 * system property "play", separated by spaces: tap:X,Y (screen pixels of the 720x1280 screen),
 * fling:left, fling:right, fling:up, fling:down, back, wait:MS, relaunch, recreate,
 * dialog:positive, dialog:negative, dialog:neutral. After each step it finishes a share under way
 * (playing the Twitter sign-in page), lets a screen the game started cover it, and prints what the
 * screen holds, the dialogs, what sounds and what the stand-ins received. Not part of the default
 * test run.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayExample {

    @Test
    public void play() throws IOException {
        // Names the music's data source by where its asset starts in the package, to tell the tracks apart.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
        Device device = new Device().launch();
        print(device, "launch", 0);
        // An unset or blank property gives one empty token, which is skipped, so only the launch
        // is printed.
        for (String step : System.getProperty("play", "").trim().split("\\s+")) {
            if (step.isEmpty()) continue;
            // Counted before the step, so dialogs() can tell new dialogs from old ones.
            int dialogs = ShadowDialog.getShownDialogs().size();
            // Cleared so the printed sounds are only those this step played.
            shadowOf(soundPool(device)).clearPlayed();
            String[] parts = step.split(":");
            if (parts[0].equals("tap")) {
                // "tap:360,640" gives x 360 and y 640; a malformed step throws
                // NumberFormatException or ArrayIndexOutOfBoundsException.
                String[] xy = parts[1].split(",");
                device.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            } else if (parts[0].equals("fling")) {
                // Indexes 0 to 3 map to (-1,0) left, (1,0) right, (0,-1) up and (0,1) down; an
                // unknown word gives -1 and a fling of (0,0).
                int direction = Arrays.asList("left", "right", "up", "down").indexOf(parts[1]);
                device.fling(direction == 0 ? -1 : direction == 1 ? 1 : 0, direction == 2 ? -1 : direction == 3 ? 1 : 0);
            } else if (parts[0].equals("back")) {
                device.back();
            } else if (parts[0].equals("wait")) {
                device.frames(Integer.parseInt(parts[1]));
            } else if (parts[0].equals("relaunch")) {
                device.relaunch();
            } else if (parts[0].equals("recreate")) {
                device.recreate();
            } else if (parts[0].equals("dialog")) {
                // An unknown label gives index -1 and an ArrayIndexOutOfBoundsException.
                device.pressDialogButton(DIALOG_BUTTONS[Arrays.asList(DIALOG_LABELS).indexOf(parts[1])]);
            } else {
                throw new IllegalArgumentException("unknown step: " + step);
            }
            // canShare false means a share is under way, so its sign-in is played and awaited
            // before printing.
            if (!device.screen.canShare) device.waitForShare();
            // Takes in a screen the step started, so its pause and stop happen before the state is
            // printed.
            device.showStartedScreen();
            print(device, step, dialogs);
        }
    }

    /**
     * DIALOG_BUTTONS and DIALOG_LABELS are parallel: the same index names a button and its label.
     */
    private static final int[] DIALOG_BUTTONS = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
    private static final String[] DIALOG_LABELS = {"positive", "negative", "neutral"};
    /**
     * Sound resources checked after each step and printed by their resource entry names.
     */
    private static final int[] SOUNDS = {R.raw.snd_click, R.raw.snd_swipe, R.raw.snd_merge, R.raw.snd_new_block};

    // The buttons of the panel shown, by the name of their field: the panel's object and pairs of
    // field and label.
    private static final Object[][] BUTTONS = {
            {"menu", "titleButton", "title", "playButton", "play", "leaderboardButton", "leaderboards",
                    "removeAdsButton", "remove-ads", "creditsButton", "credits", "mode1Button", "sound-1",
                    "mode2Button", "sound-2", "mode0Button", "sound-0"},
            {"credits", "titleButton", "title"},
            {"how-to-play", "button", "ok"},
            {"pause", "continueButton", "continue", "menuButton", "menu", "mode1Button", "sound-1", "mode2Button", "sound-2",
                    "mode0Button", "sound-0"},
            {"result", "closeButton", "close", "leaderboardButton", "leaderboards", "facebookButton", "facebook", "twitterButton", "twitter"}};

    private static String buttons(Device device) {
        StringBuilder text = new StringBuilder();
        // Parallel to the rows of BUTTONS: the menu object serves both the menu and credits rows,
        // because the credits title button lives on the menu.
        Object[] owners = {device.screen.menu, device.screen.menu, device.screen.howToPlayPanel, device.screen.pausePanel, device.screen.resultPanel};
        for (int i = 0; i < BUTTONS.length; i++) {
            // Only the row for the current panel is printed.
            if (!BUTTONS[i][0].equals(device.panel())) continue;
            for (int j = 1; j < BUTTONS[i].length; j += 2) {
                String label = (String) BUTTONS[i][j + 1];
                // Of the three sound buttons, only the one for the current soundState is listed,
                // as sound-0, sound-1 or sound-2.
                if (label.startsWith("sound-") && !label.equals("sound-" + device.game.settings.soundState)) continue;
                // The remove-ads button is listed only while the menu still offers it.
                if (label.equals("remove-ads") && !(Boolean) Device.field(owners[i], "removeAdsShown")) continue;
                PressableSprite button = (PressableSprite) Device.field(owners[i], (String) BUTTONS[i][j]);
                // Each button prints its centre in pixels, for example " play 360,640", the form a
                // tap step takes.
                text.append(' ').append(label).append(' ').append((int) device.toPixelX(button.getX() + button.getWidth() / 2))
                        .append(',').append((int) device.toPixelY(button.getY() + button.getHeight() / 2));
            }
        }
        return text.toString();
    }

    // Each dialog shown during the step, and each shown before that still shows.
    private static String dialogs(int shownBefore) {
        StringBuilder text = new StringBuilder();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = 0; i < shown.size(); i++) {
            Dialog dialog = shown.get(i);
            // Earlier dialogs are listed only while they still show; dialogs from this step are
            // listed even if already closed.
            if (i < shownBefore && !dialog.isShowing()) continue;
            WebView web = dialog.findViewById(R.id.twitter_webview);
            CharSequence title = shadowOf(dialog).getTitle();
            // ProgressDialog is tested first because it is also an AlertDialog. Its text comes
            // from its private message view, an AlertDialog's from its message, and the WebView
            // dialog's from the sign-in page address.
            CharSequence message = dialog instanceof ProgressDialog ? ((TextView) Device.field(dialog, "mMessageView")).getText()
                    : dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage()
                    : web != null ? "sign-in page " + shadowOf(web).getLastLoadedUrl() : null;
            List<String> buttons = new ArrayList<>();
            // Only AlertDialogs have buttons to list, and an absent or hidden button is left out.
            for (int b = 0; b < DIALOG_BUTTONS.length && dialog instanceof AlertDialog; b++) {
                Button button = ((AlertDialog) dialog).getButton(DIALOG_BUTTONS[b]);
                if (button != null && button.getVisibility() == View.VISIBLE) buttons.add(DIALOG_LABELS[b] + " \"" + button.getText() + "\"");
            }
            // Empty parts are trimmed away, so a dialog with no title, message or buttons prints
            // as `dialog "": []`.
            text.append(String.format("  dialog \"%s\": %s%n", title == null ? "" : title, ((message == null ? "" : message) + " " + buttons).trim()));
        }
        return text.toString();
    }

    private static SoundPool soundPool(Device device) {
        // The sound manager's pool is private and read by reflection.
        return (SoundPool) Device.field(device.game.soundManager, "soundPool");
    }

    // The music that plays, by its asset's file name, and the sounds played during the step.
    private static String sound(Device device) throws IOException {
        String music = "none";
        MediaPlayer player = ((MusicPlayer) Device.field(device.screen, "music")).player;
        AssetManager assets = device.activity.getAssets();
        // When no music plays, the loop runs over no names and music stays "none".
        for (String name : player != null && player.isPlaying() ? assets.list("music") : new String[0]) {
            AssetFileDescriptor asset = assets.openFd("music/" + name);
            // The transform set in play() turns a descriptor into "asset at <offset>", so the
            // asset whose start offset matches the player's source names the track.
            if (shadowOf(player).getDataSource().equals(DataSource.toDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength()))) {
                music = name;
            }
            asset.close();
        }
        Queue<?> pending = (Queue<?>) Device.field(device.game.soundManager, "pending");
        // Waits until the sound manager's queue is empty and its thread is parked waiting, so
        // sounds queued by the step have reached the pool before it is checked.
        device.waitFor(() -> pending.isEmpty() && device.game.soundManager.getState() == Thread.State.WAITING);
        List<String> sounds = new ArrayList<>();
        SoundPool pool = soundPool(device);
        for (int id : SOUNDS) {
            if (shadowOf(pool).wasResourcePlayed(id)) sounds.add(device.activity.getResources().getResourceEntryName(id));
        }
        return "  music " + music + " sounds " + sounds;
    }

    private static void print(Device device, String step, int dialogsShownBefore) throws IOException {
        GoogleApiClient games = device.activity.gamesClient.b();
        List<String> posts = new ArrayList<>();
        device.twitter.posts.forEach(post -> posts.add(post.text));
        // Negative scores print as 0.
        System.out.printf("after %s: panel %s, board %s, score %d, best %d, sound mode %d%n", step, device.panel(),
                Arrays.toString(device.board()), Math.max(0, device.screen.board.getScore()), Math.max(0, device.screen.board.getBestScore()),
                device.game.settings.soundState);
        System.out.println("  buttons (x,y px):" + buttons(device));
        System.out.print(dialogs(dialogsShownBefore));
        System.out.println(sound(device));
        System.out.printf("  stand-ins: interstitial ready %s, banner %s, play games signed in %s, steps %s, unlocked %s, scores %s, twitter posts %s, open screen %s%n",
                InterstitialAd.isAvailable(),
                device.bannerShown() ? "shown" : "hidden",
                device.activity.gamesClient.c(), games.steps, games.unlocked, games.scores, posts,
                device.openScreen == null ? "none" : device.openScreen);
    }
}

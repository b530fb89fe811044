package pl.zenvetia.g2048;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.heyzap.sdk.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The README's example: launches the game as a device would and plays the steps given in the
 * system property "play", separated by spaces: tap:X,Y (screen pixels of the 720x1280 screen),
 * fling:left, fling:right, fling:up, fling:down, back, wait:MS. After each step it prints what the
 * screen holds and what the stand-ins received. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayExample {

    @Test
    public void play() {
        Device device = new Device().launch();
        print(device, "launch");
        for (String step : System.getProperty("play", "").trim().split("\\s+")) {
            if (step.isEmpty()) continue;
            String[] parts = step.split(":");
            if (parts[0].equals("tap")) {
                String[] xy = parts[1].split(",");
                device.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            } else if (parts[0].equals("fling")) {
                int direction = Arrays.asList("left", "right", "up", "down").indexOf(parts[1]);
                device.fling(direction == 0 ? -1 : direction == 1 ? 1 : 0, direction == 2 ? -1 : direction == 3 ? 1 : 0);
            } else if (parts[0].equals("back")) {
                device.back();
            } else if (parts[0].equals("wait")) {
                device.frames(Integer.parseInt(parts[1]));
            } else {
                throw new IllegalArgumentException("unknown step: " + step);
            }
            print(device, step);
        }
    }

    // The buttons of the panel shown, by the name of their field: the panel's object and pairs of
    // field and label.
    private static final Object[][] BUTTONS = {
            {"menu", "musicButton", "title", "undoButton", "play", "hintButton", "leaderboards", "downButton", "remove-ads",
                    "helpButton", "credits", "upButton", "sound-1", "leftButton", "sound-2", "rightButton", "sound-0"},
            {"credits", "musicButton", "title"},
            {"how-to-play", "button", "ok"},
            {"pause", "topButton", "continue", "backButton", "menu", "leftButton", "sound-1", "middleButton", "sound-2",
                    "rightButton", "sound-0"},
            {"result", "closeButton", "close", "shareButton", "leaderboards", "postButton", "facebook", "leaderboardButton", "twitter"}};

    private static String buttons(Device device) {
        StringBuilder text = new StringBuilder();
        Object[] owners = {device.screen.board, device.screen.board, device.screen.overlay, device.screen.endScreen, device.screen.tutorial};
        for (int i = 0; i < BUTTONS.length; i++) {
            if (!BUTTONS[i][0].equals(device.panel())) continue;
            for (int j = 1; j < BUTTONS[i].length; j += 2) {
                String label = (String) BUTTONS[i][j + 1];
                if (label.startsWith("sound-") && !label.equals("sound-" + device.game.settings.soundState)) continue;
                if (label.equals("remove-ads") && !(Boolean) Device.field(owners[i], "compact")) continue;
                PressableSprite button = (PressableSprite) Device.field(owners[i], (String) BUTTONS[i][j]);
                text.append(' ').append(label).append(' ').append((int) device.toPixelX(button.getX() + button.getWidth() / 2))
                        .append(',').append((int) device.toPixelY(button.getY() + button.getHeight() / 2));
            }
        }
        return text.toString();
    }

    private static void print(Device device, String step) {
        GoogleApiClient games = device.activity.gamesClient.b();
        Intent started = shadowOf(device.activity).getNextStartedActivity();
        System.out.printf("after %s: panel %s, board %s, score %d, best %d, sound mode %d%n", step, device.panel(),
                Arrays.toString(device.board()), Math.max(0, device.screen.menu.getScore()), Math.max(0, device.screen.menu.getBestScore()),
                device.game.settings.soundState);
        System.out.println("  buttons (x,y px):" + buttons(device));
        System.out.printf("  stand-ins: interstitial ready %s, banner %s, play games signed in %s, steps %s, unlocked %s, scores %s, started activity %s%n",
                InterstitialAd.isAvailable(),
                device.bannerShown() ? "shown" : "hidden",
                device.activity.gamesClient.c(), games.steps, games.unlocked, games.scores, started == null ? "none" : started);
    }
}

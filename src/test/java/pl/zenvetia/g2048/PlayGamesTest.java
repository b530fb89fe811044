package pl.zenvetia.g2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.game.GameSettings;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.leaderboard.Leaderboards;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

    /**
     * Takes the next activity started for a result, which removes it from the shadow's queue. It
     * must carry the show-leaderboards action and MainActivity's leaderboard request code.
     */
    private static void assertLeaderboardsStarted(Device device) {
        ShadowActivity.IntentForResult started = shadowOf(device.activity).getNextStartedActivityForResult();
        assertEquals(Leaderboards.ACTION_SHOW_LEADERBOARDS, started.intent.getAction());
        assertEquals(MainActivity.REQUEST_LEADERBOARDS, started.requestCode);
    }

    @Test
    public void mergesGoInBatchesOfTenWithTheRunningTotalAndEachThresholdUnlocksOnce() {
        // With default preferences, 600 frames after launch leave the client signed in, as the
        // sign-in test shows. The client is read once, and its collections are checked as the
        // calls go on.
        Device device = new Device().launch().frames(600);
        GoogleApiClient games = device.activity.gamesClient.b();
        // Nine merges send nothing: achievement steps go out only on the tenth. They then carry
        // the running merge total, so both merge achievements read 10 and both leaderboards read
        // 40.
        for (int merge = 1; merge <= 9; merge++) {
            device.activity.updateScore(4, 4 * merge);
        }
        assertTrue(games.steps.isEmpty());
        device.activity.updateScore(4, 40);
        assertEquals(Integer.valueOf(10), games.steps.get("achievement_merge_100_blocks"));
        assertEquals(Integer.valueOf(10), games.steps.get("achievement_merge_10_000_blocks"));
        assertEquals(Long.valueOf(40), games.scores.get("leaderboard_total_score"));
        assertEquals(Long.valueOf(40), games.scores.get("leaderboard_top_score"));

        // After two more calls, the running total for the 500-merge achievement is 12. The
        // total-score leaderboard reads 72, that is 40 plus the 32 merged here.
        device.activity.updateScore(32, 150);
        device.activity.updateScore(0, 150);
        assertEquals(Integer.valueOf(12), games.steps.get("achievement_merge_500_blocks"));
        assertEquals(Long.valueOf(72), games.scores.get("leaderboard_total_score"));
        // The second 32 merge at score 160 repeats both thresholds, yet each unlock is recorded
        // once. 160 stays below the 500-score threshold.
        device.activity.updateScore(32, 160);
        assertEquals(1, Collections.frequency(games.unlocked, "achievement_unlock_block_32"));
        assertEquals(1, Collections.frequency(games.unlocked, "achievement_get_100_score"));
        assertFalse(games.unlocked.contains("achievement_get_500_score"));
    }

    @Test
    public void withNeitherAskNorAutomaticSignInNothingIsSentAndNoSignInStarts() {
        // Both flags are written before launch, so the activity reads them at start.
        Device.prefs().edit().putBoolean("ASK_TO_SIGN_IN", false).putBoolean("AUTO_SIGN_IN", false).commit();
        Device device = new Device().launch().frames(600);
        // Even a score update then leaves the client unsigned and records nothing.
        device.activity.updateScore(0, 100);
        assertFalse(device.activity.gamesClient.c());
        assertTrue(device.activity.gamesClient.b().steps.isEmpty());
        assertTrue(device.activity.gamesClient.b().scores.isEmpty());
    }

    @Test
    public void signInIsAskedOnceThenAutomaticAndLoadsTheTotalScore() {
        Device device = new Device().launch();
        GoogleApiClient games = device.activity.gamesClient.b();
        // The stored total is put in before any frames run, so it is already there when sign-in
        // happens during frames(600).
        games.scores.put("leaderboard_total_score", 500L);
        device.frames(600);
        assertTrue(device.activity.gamesClient.c());
        // The first sign-in clears the ask flag and sets automatic sign-in, so later launches sign
        // in without asking.
        assertFalse(Device.prefs().getBoolean("ASK_TO_SIGN_IN", true));
        assertTrue(Device.prefs().getBoolean("AUTO_SIGN_IN", false));
        // A first call with 0 leaves the leaderboard at the loaded 500. After an 8 merge, the next
        // 0 call sends 508, the loaded total plus 8.
        device.activity.updateScore(0, 8);
        assertEquals(Long.valueOf(500), games.scores.get("leaderboard_total_score"));
        device.activity.updateScore(8, 8);
        device.activity.updateScore(0, 8);
        assertEquals(Long.valueOf(508), games.scores.get("leaderboard_total_score"));
    }

    @Test
    public void aGamePlayedCountsTheDayAfterFifteenSecondsAndTheGameAfterThirty() {
        // 16000 frames after startGame is past the day threshold but not the game threshold.
        Device device = new Device().launch().frames(600).startGame().frames(16000);
        GoogleApiClient games = device.activity.gamesClient.b();
        assertEquals(Integer.valueOf(1), games.steps.get("achievement_play_2_days_in_a_row"));
        assertEquals(null, games.steps.get("achievement_play_5_games"));
        // A fresh GameSettings loaded from the application shows that the day was saved, not only
        // held in memory.
        GameSettings saved = new GameSettings();
        saved.load(RuntimeEnvironment.getApplication());
        assertEquals(device.game.settings.lastPlayedDay, saved.lastPlayedDay);
        assertTrue(saved.lastPlayedDay > 0);

        // At 31000 frames in all, the game counts once. The day stays at 1, so the same day is not
        // counted twice.
        device.frames(15000);
        assertEquals(Integer.valueOf(1), games.steps.get("achievement_play_5_games"));
        assertEquals(Integer.valueOf(1), games.steps.get("achievement_play_2_days_in_a_row"));
    }

    @Test
    public void theMenuLeaderboardButtonOpensLeaderboardsAndLocksInputUntilResume() {
        Device device = new Device().launch().frames(600);
        device.tap(device.screen.menu.leaderboardButton);
        assertLeaderboardsStarted(device);
        // inputLocked is private, so it is read through Device.field. Only the pause and resume
        // pair clears it.
        assertTrue((Boolean) Device.field(device.screen, "inputLocked"));
        device.controller.pause().resume();
        assertFalse((Boolean) Device.field(device.screen, "inputLocked"));
    }

    @Test
    public void theResultLeaderboardButtonOpensLeaderboards() {
        Device device = new Device().gameOver();
        device.tap((PressableSprite) Device.field(device.screen.resultPanel, "leaderboardButton"));
        assertLeaderboardsStarted(device);
    }
}

/*
 * Robolectric tests of play as a player sees it. Each test sets preferences, launches a Device,
 * then taps sprites, flings and presses back. Private sprites are fetched through Device.field.
 * The tests then check the named panel, the board and what was saved. Device.savedGame builds a
 * PLAY_STATE from a score, a best score and sixteen exponents. GameBoard.parseSave reads one back
 * into a PlayState. The board itself holds tile values, so exponent 2 shows as 4.
 */
package pl.zenvetia.g2048;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * Counts the occupied cells, that is, every value above 0.
     */
    private static int tiles(long[] board) {
        return (int) Arrays.stream(board).filter(value -> value > 0).count();
    }

    /**
     * Loads a fresh GameSettings from the application, so it shows what was saved rather than the
     * in-memory settings.
     */
    private static GameSettings savedSettings() {
        GameSettings settings = new GameSettings();
        settings.load(RuntimeEnvironment.getApplication());
        return settings;
    }

    @Test
    public void firstGameShowsHowToPlayThenTheBoardAndLaterGamesGoStraightThere() {
        Device device = new Device().launch();
        device.tap(device.screen.menu.playButton);
        assertEquals("how-to-play", device.panel());
        // Closing the how-to-play panel clears HOW_TO_PLAY. A new board then opens with two tiles.
        device.tap((PressableSprite) Device.field(device.screen.howToPlayPanel, "button")).frames(500);
        assertEquals("board", device.panel());
        assertEquals(2, tiles(device.board()));
        assertFalse(Device.prefs().getBoolean("HOW_TO_PLAY", true));

        device.back().tap((PressableSprite) Device.field(device.screen.pausePanel, "menuButton"));
        assertEquals("menu", device.panel());
        // With HOW_TO_PLAY now false, play goes straight to a fresh two-tile board.
        device.tap(device.screen.menu.playButton).frames(500);
        assertEquals("board", device.panel());
        assertEquals(2, tiles(device.board()));
    }

    @Test
    public void aFlingSlidesAndMergesAndAMoveThatChangesNothingDoesNothing() {
        // Exponents 1, 1 and 2 in the first three cells give tile values 2, 2 and 4, with score
        // and best both 0.
        Device.prefs().edit().putBoolean("HOW_TO_PLAY", false)
                .putString("PLAY_STATE", Device.savedGame(0, 0, 1, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)).commit();
        Device device = new Device().launch().startGame();
        long[] start = {2, 2, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        assertArrayEquals(start, device.board());

        // The three tiles already lie against the edge for (0, -1). The board, score and tile
        // count stay the same, and no tile is added.
        device.fling(0, -1);
        assertArrayEquals(start, device.board());
        assertEquals(0, device.screen.board.getScore());

        // Sliding (-1, 0) merges the two 2s into one 4 next to the old 4. One new tile makes
        // three, and the score and best become the merged 4.
        device.fling(-1, 0);
        long[] board = device.board();
        assertEquals(4, board[0]);
        assertEquals(4, board[1]);
        assertEquals(3, tiles(board));
        assertEquals(4, device.screen.board.getScore());
        assertEquals(4, device.screen.board.getBestScore());
        assertEquals(1f, ((ProgressBar) Device.field(device.screen.board, "progressBar")).getProgress(), 0f);
    }

    @Test
    public void noMoveLeftShowsTheResultAndSavesTheBest() {
        Device device = new Device().gameOver();
        assertEquals("result", device.panel());
        assertEquals(600L, Device.field(device.screen.resultPanel, "scoreValue"));
        assertEquals(1000L, Device.field(device.screen.resultPanel, "bestValue"));
        assertEquals(1000, savedSettings().bestScore);
        // The save is cleared on game over, with all exponents 0 and started false, so the next
        // play begins a new game.
        PlayState saved = GameBoard.parseSave(Device.prefs().getString("PLAY_STATE", ""));
        assertEquals(0, Arrays.stream(saved.tiles).sum());
        assertFalse(saved.started);
    }

    @Test
    public void closingTheResultReturnsToTheMenu() {
        Device device = new Device().gameOver();
        device.tap((PressableSprite) Device.field(device.screen.resultPanel, "closeButton")).frames(500);
        assertEquals("menu", device.panel());
    }

    @Test
    public void backPausesWithTheBannerAndTheMenuButtonSavesBestAndBoard() {
        // Exponents 1 and 1 merge into a 4 on the first fling, which makes the best score 4.
        Device.prefs().edit().putBoolean("HOW_TO_PLAY", false)
                .putString("PLAY_STATE", Device.savedGame(0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)).commit();
        Device device = new Device().launch().startGame().fling(-1, 0);
        device.back();
        assertEquals("pause", device.panel());
        assertTrue(device.bannerShown());

        device.tap((PressableSprite) Device.field(device.screen.pausePanel, "continueButton"));
        assertEquals("board", device.panel());
        assertFalse(device.bannerShown());

        device.back();
        // The pause panel's mode buttons step soundState from 1 to 2, then to 0.
        device.tap((PressableSprite) Device.field(device.screen.pausePanel, "mode1Button"));
        assertEquals(2, device.game.settings.soundState);
        device.tap((PressableSprite) Device.field(device.screen.pausePanel, "mode2Button"));
        assertEquals(0, device.game.settings.soundState);

        long[] board = device.board();
        device.tap((PressableSprite) Device.field(device.screen.pausePanel, "menuButton"));
        assertEquals("menu", device.panel());
        assertEquals(4, savedSettings().bestScore);
        int[] saved = GameBoard.parseSave(Device.prefs().getString("PLAY_STATE", "")).tiles;
        for (int i = 0; i < 16; i++) {
            // A saved exponent of 0 means an empty cell. Otherwise the value is 1 shifted left by
            // the exponent, for example 3 gives 8.
            assertEquals(board[i], saved[i] == 0 ? 0 : 1L << saved[i]);
        }
    }

    @Test
    public void theTitleTogglesCreditsAndBackClosesThemThenLeaves() {
        Device device = new Device().launch();
        PressableSprite title = (PressableSprite) Device.field(device.screen.menu, "titleButton");
        // The title button toggles credits: a first tap opens them and a second tap closes them.
        device.tap(title);
        assertEquals("credits", device.panel());
        device.tap(title);
        assertEquals("menu", device.panel());

        device.tap(device.screen.menu.creditsButton);
        assertEquals("credits", device.panel());
        device.back();
        assertEquals("menu", device.panel());
        assertFalse(device.activity.isFinishing());
        // Back on the menu, with nothing open, finishes the activity.
        device.back();
        assertTrue(device.activity.isFinishing());
    }

    @Test
    public void theBoardSurvivesARelaunchAndThePanelARecreation() {
        Device device = new Device().launch().startGame().fling(-1, 0).fling(0, 1).back();
        long[] board = device.board();

        // Recreation keeps the pause panel, its banner and the board. Relaunching and starting
        // again restores the same board from the save.
        device.recreate();
        assertEquals("pause", device.panel());
        assertTrue(device.bannerShown());
        assertArrayEquals(board, device.board());

        device.relaunch().startGame();
        assertEquals("board", device.panel());
        assertArrayEquals(board, device.board());
    }
}

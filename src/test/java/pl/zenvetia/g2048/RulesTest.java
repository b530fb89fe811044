/*
 * Robolectric tests of game rules and helpers, each through the class's own calls. restore() turns
 * sixteen exponents into a saved game, launches it, then tears the activity down and keeps only
 * its GameBoard for the move check. Other tests cover the save checksum, animator pass and jump
 * rules, inflating truncated zlib data, and reading a shorter GAME_STATE.
 */
package pl.zenvetia.g2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.animation.LinearInterpolator;

import com.app.animation.ValueAnimator;
import com.app.animation.VectorAnimator;
import com.app.animation.ZlibDecoder;
import com.app.geometry.Vector2;
import com.app.timing.FrameClock;
import com.game.GameSettings;
import com.game.StateCodec;
import com.game.StateWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static GameBoard restore(int... exponents) {
        // Score and best are 0; the exponents fill the board in the order given.
        Device.prefs().edit().putBoolean("HOW_TO_PLAY", false).putString("PLAY_STATE", Device.savedGame(0, 0, exponents)).commit();
        Device device = new Device().launch().startGame();
        // The controller goes through pause, stop and destroy before the board is returned.
        device.controller.pause().stop().destroy();
        return device.screen.board;
    }

    @Test
    public void aFullBoardWithNoEqualNeighboursHasNoMovesAndOneWithAPairHas() {
        // Exponents 3 and 4 alternate, so 8s and 16s never touch along a row or column. Changing
        // the last cell to 4 puts two 16s side by side in the last row, which allows a move.
        assertTrue(restore(3, 4, 3, 4, 4, 3, 4, 3, 3, 4, 3, 4, 4, 3, 4, 3).hasNoMoves());
        assertFalse(restore(3, 4, 3, 4, 4, 3, 4, 3, 3, 4, 3, 4, 4, 3, 4, 4).hasNoMoves());
    }

    @Test
    public void aSavedBoardAndScoreComeBackAndAChangedChecksumGivesNothing() {
        String saved = Device.savedGame(123456, 7, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16);
        PlayState state = GameBoard.parseSave(saved);
        assertEquals(123456, state.score);
        assertEquals(7, state.bestScore);
        assertTrue(state.started);
        assertEquals(Arrays.toString(new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16}), Arrays.toString(state.tiles));

        char last = saved.charAt(saved.length() - 1);
        // A last character of '9' becomes '8'; any other character is raised by one. Either way
        // the string differs in exactly one place.
        PlayState broken = GameBoard.parseSave(saved.substring(0, saved.length() - 1) + (last == '9' ? '8' : (char) (last + 1)));
        assertNull(broken.tiles);
        assertEquals(0, broken.score);
    }

    @Test
    public void animationsEndAfterTheLastPassAndJumpWithoutAnInterpolator() {
        ValueAnimator pulse = new ValueAnimator(0f);
        int[] ends = {0};
        // Two passes with the reverse flag set go 0 to 1, then 1 back to 0. onEnd runs only when
        // the second pass ends at 200.
        pulse.animate(1f, 100, 0, 2, true, new LinearInterpolator(), true).onEnd = () -> ends[0]++;
        pulse.tick();
        FrameClock.advance(100);
        assertEquals(1f, pulse.getValue(), 0f);
        assertEquals(0, ends[0]);
        FrameClock.advance(100);
        assertEquals(0f, pulse.getValue(), 0f);
        assertEquals(1, ends[0]);

        ValueAnimator fade = new ValueAnimator(0f);
        // With no interpolator, both animators are already at the target halfway through: 1 for
        // the value and y = 4 for the vector.
        fade.animate(1f, 100, 0, 1, false, null, true);
        fade.tick();
        FrameClock.advance(50);
        assertEquals(1f, fade.getValue(), 0f);
        VectorAnimator slide = new VectorAnimator();
        slide.animate(3f, 4f, 100, 0, 1, false, null, true);
        slide.tick();
        FrameClock.advance(50);
        Vector2 position = new Vector2();
        slide.getValue(position);
        assertEquals(4f, position.y, 0f);
    }

    @Test
    public void truncatedTextureDataFailsToInflate() throws Exception {
        Deflater deflater = new Deflater();
        deflater.setInput(new byte[4096]);
        deflater.finish();
        // A 4096-byte output buffer far exceeds what 4096 zero bytes compress to, so one deflate
        // call finishes the stream.
        byte[] packed = new byte[4096];
        int length = deflater.deflate(packed);
        // Only half the compressed bytes are given. The decode runs on a daemon thread with a
        // 10-second limit, so a decoder that never returns fails the test with a timeout and does
        // not hold the JVM open.
        FutureTask<Boolean> inflate = new FutureTask<>(() -> new ZlibDecoder().inflate(packed, 0, length / 2));
        Thread decoder = new Thread(inflate);
        decoder.setDaemon(true);
        decoder.start();
        assertFalse(inflate.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void settingsReadAnOlderGameStateWithTheAppendedValueAtZero() {
        StateWriter older = StateCodec.createWriter();
        // Nine values, 10 to 90, form a state without the last-played day.
        for (int value = 1; value <= 9; value++) {
            older.writeValue(value * 10);
        }
        Device.prefs().edit().putString("GAME_STATE", older.finish()).commit();
        GameSettings settings = new GameSettings();
        settings.load(RuntimeEnvironment.getApplication());
        // The fourth value gives the best score, 40, and the ninth gives stars, 90. The missing
        // tenth gives lastPlayedDay 0.
        assertEquals(40, settings.bestScore);
        assertEquals(90, settings.stars);
        assertEquals(0, settings.lastPlayedDay);

        // Saving writes the newer form, which keeps the day and the older values.
        settings.lastPlayedDay = 433;
        settings.save(RuntimeEnvironment.getApplication());
        GameSettings reloaded = new GameSettings();
        reloaded.load(RuntimeEnvironment.getApplication());
        assertEquals(433, reloaded.lastPlayedDay);
        assertEquals(90, reloaded.stars);
    }
}

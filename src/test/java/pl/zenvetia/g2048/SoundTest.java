/*
 * Robolectric tests of sound modes. Menu mode buttons move SOUND_STATE from 1 to 2, to 0, then
 * back to 1. Music plays only in state 1, and click sounds play in state 2 but not in state 0.
 * Checks read the music's MediaPlayer, its Robolectric shadow and the ShadowSoundPool.
 */
package pl.zenvetia.g2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

    @Test
    public void theModeButtonCyclesOneTwoZeroOneAndTheMusicFollows() {
        Device device = new Device().launch();
        MusicPlayer music = (MusicPlayer) Device.field(device.screen, "music");
        assertTrue(music.player.isPlaying());

        device.tap(device.screen.menu.mode1Button);
        assertEquals(2, Device.prefs().getInt("SOUND_STATE", -1));
        // In states 2 and 0, the player reference is null, not just stopped.
        assertNull(music.player);

        device.tap(device.screen.menu.mode2Button);
        assertEquals(0, Device.prefs().getInt("SOUND_STATE", -1));
        assertNull(music.player);

        device.tap(device.screen.menu.mode0Button);
        assertEquals(1, Device.prefs().getInt("SOUND_STATE", -1));
        assertTrue(music.player.isPlaying());
    }

    @Test
    public void aPauseAndResumeRestartsTheMusicInPlaceOfTheStoppedPlayer() {
        Device device = new Device().launch();
        MusicPlayer music = (MusicPlayer) Device.field(device.screen, "music");
        MediaPlayer stopped = music.player;
        // Resume swaps in a new player. The old one reaches END, and the new one plays after 100
        // frames.
        device.controller.pause().resume();
        device.frames(100);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
        assertTrue(music.player.isPlaying());
    }

    @Test
    public void aClickSoundsInModeTwoAndNotInModeZero() throws InterruptedException {
        Device device = new Device().launch();
        ShadowSoundPool pool = shadowOf((SoundPool) Device.field(device.game.soundManager, "soundPool"));
        PressableSprite title = (PressableSprite) Device.field(device.screen.menu, "titleButton");
        device.tap(device.screen.menu.mode1Button);
        // The wait lets any click from the mode tap land before clearPlayed, so only the title tap
        // is checked.
        Thread.sleep(200);
        pool.clearPlayed();
        device.tap(title);
        device.waitFor(() -> pool.wasResourcePlayed(R.raw.snd_click));
        assertTrue(pool.wasResourcePlayed(R.raw.snd_click));

        // The second title tap closes the credits panel that the first opened, so the mode button
        // can be reached.
        device.tap(title).tap(device.screen.menu.mode2Button);
        assertEquals(0, device.game.settings.soundState);
        Thread.sleep(200);
        pool.clearPlayed();
        device.tap(title);
        // There is no event to wait for when nothing should play, so a fixed sleep stands in
        // before the check.
        Thread.sleep(200);
        assertFalse(pool.wasResourcePlayed(R.raw.snd_click));
    }
}

/*
 * Volume fade that, when it ends, clears MusicPlayer's fader and stops, releases and drops its
 * player while holding the MusicPlayer lock.
 */
package pl.zenvetia.g2048;

import android.media.MediaPlayer;

class TrackFadeOut extends VolumeFader {

    final MusicPlayer music;

    TrackFadeOut(MusicPlayer musicPlayer, MediaPlayer mediaPlayer, FadeDirection direction, int duration) {
        super(mediaPlayer, direction, duration);
        this.music = musicPlayer;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        synchronized (music) {
            music.fader = null;
            music.player.stop();
            music.player.release();
            music.player = null;
        }
    }
}

/*
 * Volume fade used to change tracks. It keeps the target track, start position and context, and
 * when the fade ends it clears the fader, stops and releases the old player, and starts the new
 * track.
 */
package pl.zenvetia.g2048;

import android.media.MediaPlayer;

import com.game.GameContext;

class TrackSwitchFade extends VolumeFader {

    final MusicPlayer music;
    final GameContext context;
    final MusicTrack track;
    final int position;

    TrackSwitchFade(MusicPlayer musicPlayer, MediaPlayer mediaPlayer, FadeDirection direction, int duration, GameContext gameContext, MusicTrack track, int position) {
        super(mediaPlayer, direction, duration);

        this.music = musicPlayer;
        this.context = gameContext;
        this.track = track;
        this.position = position;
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
            // Runs inside the lock, after the old player has been released and player set to null.
            music.startTrack(context, track, position);
        }
    }
}

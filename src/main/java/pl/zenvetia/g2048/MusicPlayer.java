/*
 * Plays one looping music track from the app assets and switches or fades tracks on request.
 * currentTrack holds the wanted track, and play and fadeOut check it to ignore repeated requests.
 * player, fader and resumePosition are changed under this object's lock, which TrackFadeOut and
 * TrackSwitchFade also take when a fade ends. startTrack creates a MediaPlayer and prepares it
 * asynchronously, and onPrepared then loops it, seeks to resumePosition and starts it; stop halts
 * the player but keeps it, so resume can release it and restart the same track.
 */
package pl.zenvetia.g2048;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.game.GameContext;

public class MusicPlayer implements MediaPlayer.OnPreparedListener {

    MediaPlayer player;
    VolumeFader fader;
    private int resumePosition;
    private MusicTrack currentTrack = MusicTrack.None;

    private String trackPath(MusicTrack track) {
        if (track == MusicTrack.Menu) {
            return "music/menu.ogg";
        } else if (track == MusicTrack.InGame) {
            return "music/ingame.ogg";
        }

        return "";
    }

    /**
     * Any failure while opening the asset or setting the source is printed and swallowed, so the
     * caller gets no error and playback just does not start.
     */
    final void startTrack(GameContext context, MusicTrack track, int position) {
        try {
            player = new MediaPlayer();

            AssetFileDescriptor afd = context.context.getAssets().openFd(trackPath(track));
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();

            // Stored before prepareAsync because onPrepared reads it once preparation completes.
            resumePosition = position;
            player.setOnPreparedListener(this);
            player.prepareAsync();
            player.setVolume(0.7f, 0.7f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getPosition() {
        synchronized (this) {
            return player != null ? player.getCurrentPosition() : 0;
        }
    }

    /**
     * Setting None first makes a second call return at once. A playing track fades over
     * stopDuration and TrackFadeOut releases it at the end; a player that is not playing is
     * released right away.
     */
    public void fadeOut(int stopDuration) {
        if (currentTrack == MusicTrack.None) {
            return;
        }

        this.currentTrack = MusicTrack.None;
        synchronized (this) {
            if (player != null) {
                if (player.isPlaying()) {
                    if (fader != null) {
                        fader.cancel();
                    }
                    fader = new TrackFadeOut(this, player, FadeDirection.FadeOut, stopDuration);
                } else {
                    player.release();
                    player = null;
                }
            }
        }
    }

    public void resume(GameContext context) {
        synchronized (this) {
            if (player != null) {
                // Restarts the wanted track from the position saved by stop(), in place of the
                // stopped player.
                if (currentTrack != MusicTrack.None) {
                    player.release();
                    startTrack(context, currentTrack, resumePosition);
                }
            }
        }
    }

    /**
     * Requests for the current track are ignored. While playing, any running fade is cancelled and
     * TrackSwitchFade starts the new track after the fade-out; otherwise the old player, if any,
     * is released and the new track starts at once.
     */
    public void play(GameContext context, MusicTrack track, int position, int stopDuration) {
        if (track == currentTrack) {
            return;
        }

        this.currentTrack = track;

        try {
            synchronized (this) {
                if (player != null) {
                    if (player.isPlaying()) {
                        if (fader != null) {
                            fader.cancel();
                        }
                        // The new track starts once the current one has faded out.
                        fader = new TrackSwitchFade(this, player, FadeDirection.FadeOut, stopDuration, context, track, position);
                    } else {
                        player.release();
                        player = null;
                        startTrack(context, track, position);
                    }
                } else {
                    startTrack(context, track, position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stopping mid-fade cancels the fade and zeroes resumePosition, so a later resume restarts
     * from the beginning; otherwise the current position is kept for resume.
     */
    public void stop() {
        synchronized (this) {
            if (player != null) {
                if (fader != null) {
                    fader.cancel();
                    fader = null;
                    resumePosition = 0;
                } else {
                    resumePosition = player.getCurrentPosition();
                }

                player.stop();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
        if (resumePosition > 0) {
            mediaPlayer.seekTo(resumePosition);
        }
        mediaPlayer.start();
    }
}

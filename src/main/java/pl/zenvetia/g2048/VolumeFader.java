/*
 * The fade starts when the constructor posts this runnable. Each run sets both channels to a
 * volume falling linearly from 1, then posts itself again STEP later, until elapsed reaches
 * duration. All runs happen on the main thread, whichever thread built the fader.
 */
package pl.zenvetia.g2048;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Fades a player's volume to silence over a duration, in steps on the main looper, since fades
 * start on the GL thread, which has none. onStart runs at the first step and onFinish at the last;
 * cancel stops it without onFinish.
 */
abstract class VolumeFader implements Runnable {
    /**
     * Step length in milliseconds, used both for the volume schedule and for postDelayed.
     */
    private static final int STEP = 50;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MediaPlayer player;
    private final int duration;
    private int elapsed;

    VolumeFader(MediaPlayer player, FadeDirection direction, int duration) {
        this.player = player;
        this.duration = duration;
        handler.post(this);
    }

    public abstract void onStart();

    public abstract void onFinish();

    public void cancel() {
        // Removes only the pending repost; a step that is already running finishes.
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (elapsed == 0) {
            onStart();
        }
        // With duration 200 the volumes are 1, 0.75, 0.5 and 0.25, then 0 with onFinish at elapsed
        // 200. With duration 0, a single run calls onStart, sets volume 0 and calls onFinish.
        float volume = elapsed >= duration ? 0f : 1f - (float) elapsed / duration;
        player.setVolume(volume, volume);
        if (elapsed >= duration) {
            onFinish();
            return;
        }
        elapsed += STEP;
        handler.postDelayed(this, STEP);
    }
}

/*
 * Runs as a background thread that plays sounds from a blocking queue, so callers of
 * SoundClip.play never touch the SoundPool directly. loadSound registers a raw resource with the
 * pool and returns a clip keyed by its pool id. The run loop takes each queued clip and plays it,
 * and the pool is released once the thread is interrupted.
 */
package com.game.sound;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;

import com.game.GameContext;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class SoundManager extends Thread {
    private final SparseArray<LoadedSound> loadedSounds = new SparseArray<>();
    private final BlockingQueue<SoundClip> pending = new LinkedBlockingQueue<>();
    /**
     * Allows up to 8 simultaneous streams on the music stream, the same stream the constructor
     * routes the volume keys to.
     */
    private final SoundPool soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 100);

    public SoundManager(GameContext gameContext) {
        if (gameContext != null && gameContext.context != null && gameContext.context instanceof Activity) {
            ((Activity) gameContext.context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    public SoundClip loadSound(GameContext gameContext, int resourceId) {
        String name = gameContext.context.getResources().getResourceEntryName(resourceId);
        name = name.toLowerCase();
        // SoundPool loads asynchronously, so the returned id may not be playable at once;
        // loadedSounds maps it to the clip.
        int soundId = soundPool.load(gameContext.context, resourceId, 1);
        LoadedSound loadedSound = new LoadedSound(this, soundId, name, this);
        loadedSounds.put(soundId, loadedSound);
        return loadedSound;
    }

    public void enqueue(SoundClip sound) {
        try {
            pending.put(sound);
        } catch (InterruptedException e) {
            //Ignore
        }
    }

    @Override
    public void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                // take blocks until a clip arrives; an interrupt while waiting throws and ends the
                // loop.
                SoundClip sound = pending.take();
                if (sound != null) {
                    int soundId = sound.getSoundId();
                    float volume = sound.getVolume();
                    soundPool.play(soundId,
                            volume, //left volume
                            volume, //right volume
                            0, //priority
                            sound.getLoops(), //loop
                            sound.getRate() //playback rate
                    );
                }
            }
        } catch (InterruptedException e) {
            //Ignore
        }
        // The thread ends only when interrupted at destroy, so the pool is freed with it.
        soundPool.release();
    }
}

/*
 * Describes one loaded SoundPool sample with its loop count, rate and volume. play only hands the
 * clip to its SoundManager queue, whose thread reads these getters when it plays the sound.
 */
package com.game.sound;

public class SoundClip {
    private final SoundManager manager;
    private final String name;
    private int soundId = -1;
    private int streamId = -1;
    private int loops = 0;
    private float rate = 1.0f;
    private float volume = 1.0f;

    protected SoundClip(int soundId, String name, SoundManager manager) {
        this.soundId = soundId;
        this.name = name;
        this.manager = manager;
    }

    public int getSoundId() {
        return soundId;
    }

    public int getLoops() {
        return loops;
    }

    public float getRate() {
        return rate;
    }

    public float getVolume() {
        return volume;
    }

    public void play() {
        manager.enqueue(this);
    }
}

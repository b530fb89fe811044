package com.game.sound;

/**
 * The constructor keeps two managers: the last argument goes to SoundClip and the first to
 * manager2. SoundManager passes itself as both.
 */
final class LoadedSound extends SoundClip {
    final SoundManager manager2;

    public LoadedSound(SoundManager manager, int soundId, String name, SoundManager manager1) {
        super(soundId, name, manager1);
        this.manager2 = manager;
    }
}

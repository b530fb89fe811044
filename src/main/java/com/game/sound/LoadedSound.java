package com.game.sound;

/**
 * The constructor keeps two managers: the last argument goes to SoundClip and the first to
 * loader. SoundManager passes itself as both.
 */
final class LoadedSound extends SoundClip {
    final SoundManager loader;

    public LoadedSound(SoundManager loader, int soundId, String name, SoundManager manager) {
        super(soundId, name, manager);
        this.loader = loader;
    }
}

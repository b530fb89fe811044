/*
 * Music choices for MusicPlayer; None means no track is wanted.
 */
package pl.zenvetia.g2048;

public enum MusicTrack {
    None,
    Menu,
    InGame
}

/*
 * FadeOut is the only constant; VolumeFader takes one in its constructor.
 */
package pl.zenvetia.g2048;

/**
 * Direction of a VolumeFader.
 */
public enum FadeDirection {
    FadeOut
}

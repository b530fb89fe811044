/*
 * Holds optional callbacks run when an animated keyframe begins and ends.
 */
package com.app.animation;

public class AnimationNode {
    public Callback onStart = null;
    public Callback onEnd = null;
}

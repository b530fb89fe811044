/*
 * Describes one animation step: its target, timing, repeats, direction and easing, plus the
 * inherited start and end callbacks.
 */
package com.app.animation;

import android.view.animation.Interpolator;

public class Keyframe extends AnimationNode {
    public Object target = null;
    public int duration = 0;
    public int delay = 0;
    public int repeatCount = 1;
    public boolean reverse = false;
    /**
     * 1 plays forward; the animators flip it to -1 after each pass when reverse is set.
     */
    public int direction = 1;
    public Interpolator interpolator = null;

    public Keyframe() {
        // Empty Constructor
    }

    public Keyframe(Object target) {
        this.target = target;
    }
}

/*
 * Declares a no-argument action that the animators run at keyframe start and end.
 */
package com.app.animation;

public interface Callback {
    public void run();
}

/*
 * Animates a 2D point through a queue of keyframes, as the float animator does, and writes results
 * into a caller's vector. animate enqueues and tick starts the frame clock. getValue interpolates,
 * and at the end of each pass flips direction, counts repeats, dequeues and fires callbacks. The
 * current point is kept across calls and becomes the start when animate finds the queue empty.
 */
package com.app.animation;

import android.view.animation.Interpolator;

import com.app.geometry.Vector2;
import com.app.timing.FrameClock;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class VectorAnimator {
    private final FrameClock clock;
    private final Vector2 start;
    private final BlockingQueue<Keyframe> queue;
    private final Vector2 current;
    private boolean paused = false;

    public VectorAnimator() {
        clock = new FrameClock();
        current = new Vector2();
        start = new Vector2();
        queue = new LinkedBlockingQueue<>();
    }

    /**
     * Queues a zero-duration keyframe at the start point, which the first timed read completes and
     * removes.
     */
    public VectorAnimator(float x, float y) {
        this();
        // start.set returns start itself, so current and start both hold (x, y).
        current.set(start.set(x, y));
        queue.offer(new Keyframe(new Vector2(x, y)));
    }

    /**
     * With immediate set, pending keyframes are dropped first. A zero duration or a missing
     * interpolator jumps current to the target before it becomes the start.
     */
    public AnimationNode animate(float x, float y, int duration, int delay, int repeatCount, boolean reverse, Interpolator interpolator, boolean immediate) {
        if (immediate) {
            queue.clear();
        }
        if (queue.isEmpty()) {
            if (duration == 0 || interpolator == null) {
                current.set(x, y);
            }
            start.set(current);
            clock.reset();
        }
        Keyframe kf = new Keyframe();
        kf.interpolator = interpolator;
        // Each keyframe gets a new target vector, so later changes to start or current leave it as
        // it is.
        kf.target = new Vector2(x, y);
        kf.duration = duration;
        kf.delay = delay;
        kf.repeatCount = repeatCount;
        kf.reverse = reverse;
        queue.offer(kf);
        return kf;
    }

    /**
     * Starts the clock only when it is stopped, with elapsed time beginning at minus the head
     * keyframe's delay.
     */
    public void tick() {
        Keyframe current = queue.peek();
        if (current != null && clock.isStopped()) {
            clock.setOffset(-current.delay);
            clock.tick();
        }
    }

    /**
     * Fills the given vector and keeps the same point in current; while the clock is stopped it
     * just copies current out.
     */
    public void getValue(Vector2 value) {
        Keyframe kf = queue.peek();
        if (kf == null || clock.isStopped()) {
            value.set(current);
            return;
        }

        Vector2 targetValue = (Vector2) kf.target;
        // A zero duration or no interpolator finishes on the first read, as animate jumps for them.
        float fraction = kf.duration > 0 && kf.interpolator != null ? (float) clock.getElapsed() / kf.duration : 1f;
        if (fraction >= 1F) {
            current.set(value.set(kf.direction > 0 ? targetValue : start));
            if (kf.reverse) kf.direction = kf.direction > 0 ? -1 : 1;
            // A repeatCount of 0 or less never counts down, so the keyframe loops forever;
            // otherwise onEnd runs once after the last pass.
            if (kf.repeatCount > 0 && --kf.repeatCount == 0) {
                queue.poll();
                start.set(targetValue);
                if (kf.onEnd != null) {
                    kf.onEnd.run();
                    kf.onEnd = null;
                }
            }

            clock.reset();

            if (!queue.isEmpty()) {
                tick();
            }
            return;
        }

        // Still inside the delay: hold the end this pass starts from.
        if (fraction < 0F) {
            current.set(value.set(kf.direction > 0 ? start : targetValue));
            return;
        }

        if (kf.onStart != null) {
            kf.onStart.run();
            kf.onStart = null;
        }
        // Example: start (0,0), target (100,50) and an interpolated 0.4 give (40,20).
        float interpolatedFraction =  kf.interpolator.getInterpolation(kf.direction > 0 ? fraction : 1f - fraction);
        current.set(value.set(
                start.x + interpolatedFraction * (targetValue.x - start.x),
                start.y + interpolatedFraction * (targetValue.y - start.y)
        ));
    }

    public boolean isRunning() {
        return clock.isRunning();
    }
}

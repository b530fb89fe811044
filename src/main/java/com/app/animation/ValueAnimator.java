/*
 * Animates one float through a queue of keyframes, each moving from the start value toward its
 * target. animate enqueues keyframes, and tick starts the frame clock for the head keyframe.
 * getValue does the real work: it reads elapsed time from the shared frame clock, interpolates,
 * and at the end of a pass flips direction, counts down repeats, dequeues, fires callbacks and
 * starts the next keyframe. After animate, callers must call tick to start timing, because
 * getValue only returns the stored value while the clock is stopped.
 */
package com.app.animation;

import android.view.animation.Interpolator;

import com.app.timing.FrameClock;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ValueAnimator {
    private final FrameClock clock;
    private final BlockingQueue<Keyframe> queue;
    private float value;
    private float startValue;

    public ValueAnimator() {
        clock = new FrameClock();
        queue = new LinkedBlockingQueue<>();
    }

    /**
     * Queues a zero-duration keyframe at the initial value; repeatCount defaults to 1, so the
     * first timed read completes it and removes it.
     */
    public ValueAnimator(float value) {
        this();
        this.value = startValue = value;
        queue.offer(new Keyframe(value));
    }

    /**
     * Only when the queue is empty is the start value rebased and the clock reset; otherwise the
     * keyframe waits its turn and starts from the previous target.
     */
    public AnimationNode animate(float targetValue, int duration, int delay, int repeatCount, boolean reverse, Interpolator interpolator, boolean immediate) {
        if (immediate) {
            queue.clear();
        }
        if (queue.isEmpty()) {
            // A zero duration or a missing interpolator jumps straight to the target, so the new
            // start equals it.
            if (duration == 0 || interpolator == null) {
                this.value = targetValue;
            }
            this.startValue = this.value;
            clock.reset();
        }
        Keyframe kf = new Keyframe();
        kf.interpolator = interpolator;
        kf.target = targetValue;
        kf.duration = duration;
        kf.delay = delay;
        kf.repeatCount = repeatCount;
        kf.reverse = reverse;
        queue.offer(kf);
        return kf;
    }

    /**
     * The negative offset makes elapsed time begin at minus the delay. Example: delay 200 reads
     * -200 at first, so the start value holds until 200 has passed.
     */
    public void tick() {
        Keyframe current = queue.peek();
        if (current != null && clock.isStopped()) {
            clock.setOffset(-current.delay);
            clock.tick();
        }
    }

    public boolean isRunning() {
        return clock.isRunning();
    }

    public float getValue() {
        Keyframe kf = queue.peek();
        if (kf == null || clock.isStopped()) return value;

        float targetValue = (float) kf.target;
        // Example: an elapsed time of 150 with a duration of 600 gives 0.25. A zero duration or
        // no interpolator finishes on the first read, as animate jumps for them.
        float fraction = kf.duration > 0 && kf.interpolator != null ? (float) clock.getElapsed() / kf.duration : 1f;
        if (fraction >= 1F) {
            // A forward pass lands on the target, and a backward pass lands on the start.
            value = kf.direction > 0 ? targetValue : startValue;
            if (kf.reverse) {
                kf.direction = kf.direction > 0 ? -1 : 1;
            }
            // A repeatCount of 0 or less never removes the keyframe, so it loops forever. onEnd
            // runs after the last counted pass and is then cleared.
            if (kf.repeatCount > 0) {
                if (--kf.repeatCount ==  0) {
                    queue.poll();
                    startValue = targetValue;
                    if (kf.onEnd != null) {
                        kf.onEnd.run();
                        kf.onEnd = null;
                    }
                }
            }
            // Resetting and ticking again restarts timing for another pass of this keyframe or for
            // the next queued one.
            clock.reset();

            if (!queue.isEmpty()) {
                tick();
            }
            return value;
        }

        // Still inside the delay: the value stays at the end this pass starts from.
        if (fraction < 0F) {
            value = kf.direction > 0 ? startValue : targetValue;
            return value;
        }

        if (kf.onStart != null) {
            kf.onStart.run();
            kf.onStart = null;
        }
        // Backward passes run the fraction from 1 down to 0. So with reverse set, a repeatCount of
        // 2 goes to the target and back.
        float interpolatedFraction =  kf.interpolator.getInterpolation(kf.direction > 0 ? fraction : 1f - fraction);
        value = startValue + interpolatedFraction * (targetValue - startValue);
        return value;
    }
}

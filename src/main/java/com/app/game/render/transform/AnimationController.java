/*
 * Keeps position, scale and alpha as plain fields that three animators drive. Each start method
 * queues an animation on its animator, and the instant setters call those methods with zero
 * duration. update() copies the latest animator values back into the fields. Subclasses read the
 * fields directly, including pivot, which no method here changes.
 */
package com.app.game.render.transform;

import android.view.animation.Interpolator;

import com.app.animation.AnimationNode;
import com.app.animation.ValueAnimator;
import com.app.animation.VectorAnimator;
import com.app.geometry.Vector2;

/**
 * Keeps position, scale and alpha as mirrors of three animators; each start method reads the
 * animator's value first and then advances it one tick.
 */
public abstract class AnimationController {
    // Animators
    private final VectorAnimator positionAnimator = new VectorAnimator();
    /**
     * The scale and alpha animators start at 1, and the constructor copies those values into scale
     * and alpha. Position starts from the default value of VectorAnimator.
     */
    private final VectorAnimator scaleAnimator = new VectorAnimator(1.0f, 1.0f);
    private final ValueAnimator alphaAnimator = new ValueAnimator(1.0f);

    // Properties
    protected final Vector2 position = new Vector2();
    protected final Vector2 scale = new Vector2();
    /**
     * Defaults to the centre, (0.5, 0.5).
     */
    protected final Vector2 pivot = new Vector2(0.5f, 0.5f);
    protected float alpha;

    protected AnimationController() {
        this.positionAnimator.getValue(this.position);
        this.scaleAnimator.getValue(this.scale);
        this.alpha = this.alphaAnimator.getValue();
    }

    public float getX() {
        return position.x;
    }

    public float getY() {
        return position.y;
    }

    public AnimationNode startPosition(float x, float y, int duration, int delay, int repeatCount, boolean repeatReverse, Interpolator interpolator, boolean immediate) {
        AnimationNode node = this.positionAnimator.animate(x, y,
                duration, delay, repeatCount, repeatReverse, interpolator, immediate);
        this.positionAnimator.getValue(this.position);
        this.positionAnimator.tick();
        return node;
    }

    public void moveTo(float x, float y) {
        // Calls startPosition() with zero duration and delay, one repeat, no reverse, no
        // interpolator and immediate set. scaleTo() and setAlpha() follow the same pattern.
        startPosition(x, y, 0, 0, 1, false, null, true);
    }

    public boolean isPositionDone() {
        return !this.positionAnimator.isRunning();
    }

    public AnimationNode startScale(float x, float y, int duration, int delay, int repeatCount, boolean repeatReverse, Interpolator interpolator, boolean immediate) {
        AnimationNode node = this.scaleAnimator.animate(x, y, duration, delay, repeatCount, repeatReverse, interpolator, immediate);
        this.scaleAnimator.getValue(this.scale);
        this.scaleAnimator.tick();
        return node;
    }

    public void scaleTo(float x, float y) {
        startScale(x, y, 0, 0, 1, false, null, true);
    }

    public boolean isScaleDone() {
        return !this.scaleAnimator.isRunning();
    }

    public AnimationNode animateAlpha(float alpha, int duration, int delay, int repeatCount, boolean repeatReverse, Interpolator interpolator, boolean immediate) {
        AnimationNode node = this.alphaAnimator.animate(alpha, duration, delay, repeatCount, repeatReverse, interpolator, immediate);
        this.alpha = this.alphaAnimator.getValue();
        this.alphaAnimator.tick();
        return node;
    }

    public void setAlpha(float alpha) {
        animateAlpha(alpha, 0, 0, 1, false, null, true);
    }

    /**
     * The flag decides only whether scale is re-read; position and alpha are always refreshed from
     * their animators.
     */
    public void update(boolean withScale) {
        // Only copies values; nothing in update() advances the animators.
        this.positionAnimator.getValue(this.position);
        this.alpha = this.alphaAnimator.getValue();
        if (withScale) {
            this.scaleAnimator.getValue(this.scale);
        }
    }
}

/*
 * One ValueAnimator holds the covered share of the screen, from 0 to 1. animateIn and animateOut
 * restart it at one end and move it to the other over 250. updateSprites turns the current value
 * into a vertical shift of a full-screen quad.
 */
package pl.zenvetia.g2048;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.app.animation.AnimationNode;
import com.app.animation.ValueAnimator;
import com.app.geometry.PointF;
import com.app.geometry.Rect;
import com.game.GameContext;

/**
 * Transition between screens: a plain cover that slides down over its owner's screen (animateOut)
 * or up off it (animateIn). It is animating from the call to the end, delay included, and draws
 * nothing once done.
 */
public class SlideAnimator {
    private final ValueAnimator animator = new ValueAnimator();
    private final TextureQuad cover;

    public SlideAnimator(GameContext context, AlphaShaderProgram shader) {
        // A 16 by 16 atlas cell stretched to the world size, so one flat patch covers the whole
        // screen.
        this.cover = new TextureQuad(context, shader, context.config.atlasSize, new Rect(496, 0, 16, 16),
                new PointF(context.worldBounds.width, context.worldBounds.height));
    }

    public AnimationNode animateIn(GameContext context, int delay) {
        return slide(1f, 0f, delay, new AccelerateInterpolator());
    }

    public AnimationNode animateOut(GameContext context, int delay) {
        return slide(0f, 1f, delay, new DecelerateInterpolator());
    }

    // The value is the covered share of the screen; it jumps to from and moves to to after delay.
    private AnimationNode slide(float from, float to, int delay, Interpolator interpolator) {
        animator.animate(from, 0, 0, 1, false, null, true);
        AnimationNode node = animator.animate(to, 250, delay, 1, false, interpolator, true);
        animator.tick();
        return node;
    }

    public boolean isAnimating() {
        return animator.isRunning();
    }

    public void updateSprites(GameContext context) {
        float covered = animator.getValue();
        // worldMatrix is shared context state and is overwritten here, so anything drawn after
        // this call must set its own matrix.
        context.worldMatrix.setIdentity();
        // Covered 1 leaves the cover at the origin, and covered 0 shifts it one full height away.
        // For example, 0.25 on an 800-high world gives a shift of (0.25 - 1) * 800 = -600.
        context.worldMatrix.translate(0f, (covered - 1f) * context.worldBounds.height, 0f);
        cover.draw(context, 1f);
    }
}

/*
 * Draws a second copy of a background quad through a GrayShader. The copy shares the source
 * texture and copies the source shader's offset on every draw, so both scroll together. A
 * ValueAnimator holds a progress d: slideIn drives it toward 1 with deceleration and slideOut
 * toward 0 with acceleration. draw turns d into the shader's transparent band, so the cleared
 * strip narrows toward the middle as d rises.
 */
package pl.zenvetia.g2048;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.app.animation.AnimationNode;
import com.app.animation.ValueAnimator;
import com.game.GameContext;

public class PageTransition {
    
    private final BackgroundQuad quad;
    private final BackgroundShader background;
    private final ValueAnimator animator;
    private final boolean fromBottom;
    private final GrayShader grayShader;
    
    public PageTransition(GameContext gameContext, BackgroundQuad source, boolean fromBottom) {
        this.fromBottom = fromBottom;
        this.grayShader = new GrayShader();
        // The source quad must use a BackgroundShader, or this cast throws ClassCastException.
        this.background = (BackgroundShader)source.getShader();
        this.quad = new BackgroundQuad(gameContext, this.grayShader, source.getTexture());
        this.animator = new ValueAnimator();
    }
    
    public AnimationNode slideIn(GameContext gameContext, int duration, int delay) {
        final AnimationNode child = animator.animate(1, duration, delay, 1, false, new DecelerateInterpolator(), false);
        animator.tick();
        return child;
    }
    
    public void draw(GameContext gameContext) {
        final float d = animator.getValue();
        final float h;
        if(fromBottom) {
            h = gameContext.safeArea.height*0.5f;
        } else {
            // When worldBounds is taller than safeArea, a high d can push d*h past safeArea.height
            // - h*d, which leaves the band empty.
            h = gameContext.worldBounds.height*0.5f;
        }
        // Band that the shader makes transparent: d = 0 clears 0..safeArea.height, d = 1 with h =
        // safeArea.height/2 clears nothing; safeArea.height 1000, d 0.5 gives 250..750.
        grayShader.band.set(d * h, gameContext.safeArea.height - h*d);
        grayShader.offset.set(background.offset);
        quad.draw(gameContext);
    }
    
    public AnimationNode slideOut(GameContext gameContext, int duration, int delay) {
        final AnimationNode child = animator.animate(0, duration, delay, 1, false, new AccelerateInterpolator(), true);
        animator.tick();
        return child;
    }
    
}

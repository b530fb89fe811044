/*
 * Draws a horizontal progress track whose fill is cut by ProgressShader, with a knob sprite that
 * slides along it. setProgress clamps the value to 0..1 and either applies it at once or starts
 * the ValueAnimator. While the animator runs, draw copies its value into the shader and the knob
 * position, then draws the fill with ProgressShader and the knob with the given shader.
 */
package pl.zenvetia.g2048;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.game.GameContext;
import com.app.animation.ValueAnimator;
import com.app.geometry.Rect;

public class ProgressBar {

    private float progress;
    private final ValueAnimator animator = new ValueAnimator();
    private final AlphaShaderProgram shader;
    private final ProgressShader progressShader;
    private final ScaledBoardSprite fillBar;
    private final ScaledBoardSprite knob;
    private final int barOffset;

    public ProgressBar(GameContext context, AlphaShaderProgram shaderProgram, int yPos) {
        this.shader = shaderProgram;
        this.progressShader = new ProgressShader();

        // Centres a 145-wide track: a world width of 205 gives an offset of 30, and the fill
        // starts at 35.
        this.barOffset = (context.worldBounds.width - 145) / 2;

        this.fillBar = new ScaledBoardSprite(context, progressShader, context.config.atlasSize, new Rect(5, 239, 135, 13));
        this.fillBar.moveTo(barOffset + 5, yPos);

        this.knob = new ScaledBoardSprite(context, shaderProgram, context.config.atlasSize, new Rect(94, 210, 19, 13));
        this.knob.moveTo(0, yPos);

        setProgress(0f, true);
    }

    /**
     * A knob width of 19 at progress 0.5 gives barOffset + (int) (126 * 0.5) = barOffset + 63.
     */
    private float toBarX(float progress) {
        return barOffset + (int) ((145f - knob.getWidth()) * progress);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float value, boolean immediate) {
        if (value > 1f) {
            value = 1f;
        } else if (value < 0f) {
            value = 0f;
        }

        this.progress = value;

        // draw updates the shader and knob only while the animator is running, so the immediate
        // path sets both here itself.
        if (immediate) {
            animator.animate(value, 0, 0, 1, false, null, true);
            animator.tick();
            progressShader.setProgress(value);
            knob.moveTo(toBarX(value), knob.getY());
        } else {
            animator.animate(value, 250, 0, 1, false, new AccelerateDecelerateInterpolator(), true);
            animator.tick();
        }
    }

    public void draw(GameContext context) {
        if (animator.isRunning()) {
            float value = animator.getValue();

            progressShader.setProgress(value);
            knob.moveTo(toBarX(value), knob.getY());
        }

        progressShader.use();
        fillBar.draw(context);

        shader.use();
        knob.draw(context);
    }
}

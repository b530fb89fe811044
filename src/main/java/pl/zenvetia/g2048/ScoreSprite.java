/*
 * Animated score display: AnimationController supplies position, scale, pivot and alpha, and
 * NumberRenderer holds and draws the digits.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;
import com.app.geometry.Matrix4;
import com.app.game.render.transform.AnimationController;

public class ScoreSprite extends AnimationController {

    /**
     * Shared by all instances; draw uses it only to save and then restore the world matrix.
     */
    private static final Matrix4 savedMatrix = new Matrix4();
    private final NumberRenderer renderer;

    public ScoreSprite(AlphaShaderProgram shader) {
        renderer = new NumberRenderer(shader);
    }

    public void setScore(long score) {
        renderer.setValue(score);
    }

    public void setScore(long value, boolean force) {
        renderer.setValue(value, force);
    }

    public void draw(GameContext context) {
        update(true);

        // The pivot is a fraction of the rendered size, so pivot 0.5 on a 24-wide number gives
        // pivotX 12 and the number scales about its middle.
        float pivotX = renderer.getWidth() * pivot.x;
        float pivotY = renderer.getHeight() * pivot.y;

        savedMatrix.set(context.worldMatrix);
        context.worldMatrix.setIdentity().translate(position.x + pivotX, position.y + pivotY, 0f);
        context.worldMatrix.scale(scale.x, scale.y, 1f);
        context.worldMatrix.translate(-pivotX, -pivotY, 0f);

        // The controller's alpha is handed on to the renderer, which its draw passes to
        // drawWithAlpha.
        renderer.setAlpha(alpha);
        renderer.draw(context);

        // Restoring the saved matrix keeps this transform out of later draws.
        context.worldMatrix.set(savedMatrix);
    }

    public long getScore() {
        return renderer.getValue();
    }

    public float getWidth() {
        return renderer.getWidth();
    }
}

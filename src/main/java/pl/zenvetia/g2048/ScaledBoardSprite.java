/*
 * Draws one textured quad using the position, pivot, scale and alpha kept by its
 * AnimationController base. Before each draw it writes the transform into the host's world matrix.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;
import com.app.geometry.PointF;
import com.app.geometry.Rect;
import com.app.geometry.Size;
import com.app.game.render.transform.AnimationController;

public class ScaledBoardSprite extends AnimationController {
    private final TextureQuad quad;
    private boolean scaled = false;
    private final Size quadSize;

    public ScaledBoardSprite(GameContext host, AlphaShaderProgram shader, Size textureSize, Rect uv) {
        this(host, shader, textureSize, uv, null);
    }

    public ScaledBoardSprite(GameContext host, AlphaShaderProgram shader, Size textureSize, Rect uv, PointF align) {
        quad = new TextureQuad(host, shader, textureSize, uv, align);
        // The width and height are truncated to whole units here and are used only for the pivot
        // offset.
        quadSize = new Size((int) quad.getWidth(), (int) quad.getHeight());
    }

    public void draw(GameContext host) {
        update(scaled);
        // The matrix is reset on every draw so no earlier transform carries over into this quad.
        host.worldMatrix.setIdentity();
        if (scaled) {
            // Scale around the pivot point
            final float ax = quadSize.width * pivot.x;
            final float ay = quadSize.height * pivot.y;
            // For a 100 by 50 quad with pivot (0.5, 0.5), the pivot lies 50 and 25 units from the
            // position. Translating there, scaling, and translating back keeps that point fixed
            // while the quad scales.
            host.worldMatrix.translate(position.x + ax, position.y + ay, 0.0f);
            host.worldMatrix.scale(scale.x, scale.y, 1.0f);
            host.worldMatrix.translate(-ax, -ay, 0.0f);
        } else {
            host.worldMatrix.translate(position.x, position.y, 0.0f);
        }
        quad.draw(host, alpha);
    }

    public float getWidth() {
        return quad.getWidth();
    }

    public float getHeight() {
        return quad.getHeight();
    }
}

package pl.zenvetia.g2048;

import com.game.GameContext;
import com.app.geometry.PointF;
import com.app.geometry.Rect;
import com.app.geometry.Size;
import com.app.game.render.transform.AnimationController;

public class ScaledBoardSprite extends AnimationController {
    private final TextureQuad renderer;
    private boolean scaled = false;
    private final Size boardSize;

    public ScaledBoardSprite(GameContext host, AlphaShaderProgram shader, Size size, Rect uv) {
        this(host, shader, size, uv, null);
    }

    public ScaledBoardSprite(GameContext host, AlphaShaderProgram shader, Size size, Rect uv, PointF align) {
        renderer = new TextureQuad(host, shader, size, uv, align);
        boardSize = new Size((int) renderer.getWidth(), (int) renderer.getHeight());
    }

    public void draw(GameContext host) {
        reset(scaled);
        host.worldMatrix.setIdentity();
        if (scaled) {
            // Scale around the pivot point
            final float ax = boardSize.width * pivot.x;
            final float ay = boardSize.height * pivot.y;
            host.worldMatrix.translate(position.x + ax, position.y + ay, 0.0f);
            host.worldMatrix.scale(scale.x, scale.y, 1.0f);
            host.worldMatrix.translate(-ax, -ay, 0.0f);
        } else {
            host.worldMatrix.translate(position.x, position.y, 0.0f);
        }
        renderer.draw(host, angle);
    }

    public float getWidth() {
        return renderer.getWidth();
    }

    public float getHeight() {
        return renderer.getHeight();
    }
}

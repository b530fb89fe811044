/*
 * Builds the textured quad for one tile from the atlas and draws a quad using the animation
 * controller's position, scale and alpha. createVertices fills the shared quadVertices array and
 * turns it into a FloatBuffer; draw sets the matrix and alpha uniforms and issues a four-vertex
 * triangle strip.
 */
package pl.zenvetia.g2048;

import android.opengl.GLES20;

import com.game.GameContext;
import com.app.animation.Buffers;
import com.app.geometry.Size;
import com.app.game.render.transform.AnimationController;

import java.nio.FloatBuffer;

public class TileSprite extends AnimationController {

    // Four vertices of a triangle strip, each as x, y, u, v.
    private static final float[] quadVertices = { 0, 0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0, 1, 1, 1, 1 };

    private final AlphaShaderProgram shader;
    private final Size tileSize;

    public TileSprite(GameContext context, AlphaShaderProgram shaderProgram) {
        this.shader = shaderProgram;
        this.tileSize = context.config.tileSize;
    }

    public static FloatBuffer createVertices(GameContext context, int tile) {
        // Tiles sit six to a row in the atlas, separated by one pixel.
        int col = tile % 6;
        int row = tile / 6;

        int srcWidth = context.config.tileSize.width;
        int srcHeight = context.config.tileSize.height;

        // Tile 8 sits at column 2, row 1, so tx = 2 * (width + 1) + 1 and ty = height + 2; adding
        // the config origin and dividing by 512 and 256 gives texture coordinates.
        int tx = col * (srcWidth + 1) + 1;
        int ty = row * (srcHeight + 1) + 1;

        float u1 = (tx + context.config.origin.x) / 512f;
        float v1 = (ty + context.config.origin.y) / 256f;
        float u2 = (tx + context.config.origin.x + srcWidth) / 512f;
        float v2 = (ty + context.config.origin.y + srcHeight) / 256f;

        // Vertices 2 and 3 take the tile width as x, and vertices 1 and 3 take the height as y;
        // each call overwrites the shared static array.
        quadVertices[4 * 2 + 0] = quadVertices[4 * 3 + 0] = context.config.tileSize.width;
        quadVertices[4 * 1 + 1] = quadVertices[4 * 3 + 1] = context.config.tileSize.height;

        quadVertices[4 * 1 + 2] = quadVertices[4 * 0 + 2] = u1;
        quadVertices[4 * 2 + 3] = quadVertices[4 * 0 + 3] = v1;
        quadVertices[4 * 3 + 2] = quadVertices[4 * 2 + 2] = u2;
        quadVertices[4 * 3 + 3] = quadVertices[4 * 1 + 3] = v2;

        return Buffers.toFloatBuffer(quadVertices);
    }

    public void draw(GameContext context) {
        update(true);
        float cx = tileSize.width * 0.5f;
        float cy = tileSize.height * 0.5f;

        // Starting from identity drops any earlier world transform, and the translate, scale,
        // translate-back sequence scales the tile about its centre.
        context.worldMatrix.setIdentity();
        context.worldMatrix.translate(position.x + cx, position.y + cy, 0f);
        context.worldMatrix.scale(scale.x, scale.y, 1f);

        context.worldMatrix.translate(-cx, -cy, 0f);

        int location = shader.mvpLocation;

        shader.setMatrix4(location, context.buildMatrix());
        // The controller's alpha goes to the shader.
        shader.setAlpha(alpha);

        // Draws from whatever vertex arrays are set up, because this method binds none itself.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}

/*
 * Draws one rectangle that spans the world bounds, with a texture tiled across it. The constructor
 * sets the texture to repeat, writes the world size and tile counts into the shared vertex array,
 * uploads that array to a GL buffer once and unbinds it. Each draw call binds the texture, shader,
 * matrix and buffer, then draws the four vertices as a strip. Every step is a GLES20 call, so both
 * the constructor and draw must run on the thread that holds the GL context.
 */
package pl.zenvetia.g2048;

import android.opengl.GLES20;

import com.game.GameContext;
import com.app.game.render.shader.ShaderProgram;
import com.app.game.render.texture.Texture;
import com.app.animation.Buffers;

import java.nio.FloatBuffer;

public class BackgroundQuad {

    // Triangle strip, each vertex as x, y, u, v.
    private static final float[] QUAD_VERTICES =
    {
        0.0f, 0.0f, 0.0f, 0.0f,
        0.0f, 1.0f, 0.0f, 1.0f,
        1.0f, 0.0f, 1.0f, 0.0f,
        1.0f, 1.0f, 1.0f, 1.0f,
    };

    /**
     * Holds one GL buffer name: glGenBuffers fills it in the constructor, and every draw binds it
     * again.
     */
    private final int[] vertexBufferId;
    private final Texture texture;
    private final ShaderProgram shader;

    public BackgroundQuad(GameContext context, ShaderProgram shader, Texture texture) {
        this.vertexBufferId = new int[1];
        this.texture = texture;
        // Texture parameters apply to whichever texture is bound, so this texture is bound before
        // they are set.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture.getTextureId());
        // The repeat wrap mode is what lets texture coordinates above 1 tile the image.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
        // Linear filtering is set only when screenBounds.width is below 320; otherwise the texture
        // keeps its current filters.
        if (context.screenBounds.width < 320) {
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        }
        this.shader = shader;
        // The height is cast before dividing, so the fraction is kept: a 480 by 800 world gives
        // 1.667, not 1.
        float whRatio = (float) context.worldBounds.height / context.worldBounds.width;
        // The static array is rewritten by every constructor call. Indices 8 and 12 are x of
        // vertices 3 and 4, 5 and 13 are y of vertices 2 and 4.
        BackgroundQuad.QUAD_VERTICES[8] = BackgroundQuad.QUAD_VERTICES[12] = context.worldBounds.width;
        BackgroundQuad.QUAD_VERTICES[5] = BackgroundQuad.QUAD_VERTICES[13] = context.worldBounds.height;
        // Indices 2 and 6 are u of vertices 1 and 2, and 3 and 11 are v of vertices 1 and 3.
        // Zeroing them pins the x = 0 edge to u 0 and the y = 0 edge to v 0.
        BackgroundQuad.QUAD_VERTICES[6] = 0.0f;
        QUAD_VERTICES[2] = 0.0f;
        QUAD_VERTICES[11] = 0.0f;
        QUAD_VERTICES[3] = 0.0f;
        // The texture repeats 2.5 times across the width.
        QUAD_VERTICES[14] = 2.5f;
        // Indices 10 and 14 are u of vertices 3 and 4, the edge at x = width.
        QUAD_VERTICES[10] = 2.5f;
        // Keeps the tiles square. Example: world 480 by 800 gives whRatio 1.667, so v reaches
        // 4.167 while u reaches 2.5.
        QUAD_VERTICES[7] = QUAD_VERTICES[15] = whRatio * 2.5f;
        // glBufferData takes a Buffer, not a float array, so the vertices go through
        // Buffers.toFloatBuffer first.
        FloatBuffer vertices = Buffers.toFloatBuffer(QUAD_VERTICES);
        GLES20.glGenBuffers(1, vertexBufferId, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId[0]);
        // 16 floats times 4 bytes is 64 bytes, uploaded once as static data.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, QUAD_VERTICES.length * 4, vertices,
                GLES20.GL_STATIC_DRAW);
        // Unbinds so that array-buffer calls made elsewhere afterwards do not touch this buffer.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    public Texture getTexture() {
        return this.texture;
    }

    public void draw(GameContext context) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture.getTextureId());
        // Wrap mode belongs to the texture object, so it is set again in case the same texture was
        // reconfigured.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
        // GL uniform calls write to the program in use, so use() runs before setMatrix4.
        this.shader.use();
        int positionLocation = this.shader.positionLocation;
        int texCoordLocation = this.shader.texCoordLocation;
        int mvpLocation = this.shader.mvpLocation;
        this.shader.setMatrix4(mvpLocation,
                context.getViewProjection());
        // glVertexAttribPointer offsets point into the bound array buffer, so the buffer is bound
        // before either pointer is set.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBufferId[0]);
        GLES20.glEnableVertexAttribArray(positionLocation);
        // Stride 16 bytes is four floats per vertex; texture coordinates start at byte 8, after x
        // and y.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 16,
                0);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 16,
                8);
        // Four strip vertices make two triangles, vertices 1-2-3 and 2-3-4, which together cover
        // the whole quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Unbinding keeps later attribute pointers from reading this buffer.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    public ShaderProgram getShader() {
        return this.shader;
    }
}

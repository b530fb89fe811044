/*
 * Builds one textured rectangle in a GL vertex buffer from a crop of a texture, then draws it as a
 * four-vertex triangle strip with the shared alpha shader. The constructor writes the size and
 * texture coordinates into the static vertex template, uploads it once, and keeps the size for
 * getWidth and getHeight. It needs a current GL context for both construction and drawing.
 */
package pl.zenvetia.g2048;

import android.opengl.GLES20;

import com.game.GameContext;
import com.app.geometry.PointF;
import com.app.geometry.Rect;
import com.app.geometry.Size;
import com.app.animation.Buffers;

import java.nio.FloatBuffer;

public class TextureQuad {

    // Interleaved x, y, u, v for the four corners of a triangle strip
    private static final float[] quadVertices = new float[]{
            0, 0, 0, 0,
            0, 1, 0, 1,
            1, 0, 1, 0,
            1, 1, 1, 1,
    };
    private final PointF bounds = new PointF();
    private final int[] bufferIds = new int[1];
    private final AlphaShaderProgram shader;

    public TextureQuad(GameContext context, AlphaShaderProgram shaderProgram, Size textureSize, Rect cropRect) {
        this(context, shaderProgram, textureSize, cropRect, null);
    }

    public TextureQuad(GameContext context, AlphaShaderProgram shaderProgram, Size textureSize, Rect cropRect, PointF size) {
        // Texture coordinates are the crop edges divided by the texture size; for example, crop x
        // 64 and width 32 in a 256-wide texture give 0.25 to 0.375.
        float minXtc = ((float) cropRect.getX()) / textureSize.width;
        float minYtc = ((float) cropRect.getY()) / textureSize.height;
        float maxXtc = ((float) (cropRect.getX() + cropRect.getWidth())) / textureSize.width;
        float maxYtc = ((float) (cropRect.getY() + cropRect.getHeight())) / textureSize.height;

        // Without an explicit size, the quad is as large as the crop in pixels.
        float w = size != null ? size.x : cropRect.getWidth();
        float h = size != null ? size.y : cropRect.getHeight();
        // Vertices 2 and 3 take the width, 1 and 3 the height, 0 and 1 the low u, 2 and 3 the high
        // u, 0 and 2 the low v, and 1 and 3 the high v. Every construction rewrites the static
        // array before uploading it.
        quadVertices[0 + 3 * 4 + 0] = w;
        quadVertices[0 + 2 * 4 + 0] = w;
        quadVertices[0 + 3 * 4 + 1] = h;
        quadVertices[0 + 1 * 4 + 1] = h;
        quadVertices[0 + 1 * 4 + 2] = minXtc;
        quadVertices[0 + 0 * 4 + 2] = minXtc;
        quadVertices[0 + 2 * 4 + 3] = minYtc;
        quadVertices[0 + 0 * 4 + 3] = minYtc;
        quadVertices[0 + 3 * 4 + 2] = maxXtc;
        quadVertices[0 + 2 * 4 + 2] = maxXtc;
        quadVertices[0 + 3 * 4 + 3] = maxYtc;
        quadVertices[0 + 1 * 4 + 3] = maxYtc;

        FloatBuffer vertexData = Buffers.toFloatBuffer(quadVertices);
        GLES20.glGenBuffers(1, bufferIds, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[0]);
        // 16 floats of 4 bytes each make 64 bytes.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, quadVertices.length * 4, vertexData, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        this.shader = shaderProgram;
        this.bounds.set(w, h);
    }

    public float getWidth() {
        return bounds.x;
    }

    public void draw(GameContext context, float alpha) {
        shader.setAlpha(alpha);

        int positionIndex = shader.positionLocation;
        int texCoordIndex = shader.texCoordLocation;
        int matrixIndex = shader.mvpLocation;

        // The matrix is built at draw time. The buffer is unbound afterwards, but the attribute
        // arrays stay enabled.
        shader.setMatrix4(matrixIndex, context.buildMatrix());
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[0]);
        GLES20.glEnableVertexAttribArray(positionIndex);
        GLES20.glVertexAttribPointer(positionIndex, 2, GLES20.GL_FLOAT, false, 16, 0);
        GLES20.glEnableVertexAttribArray(texCoordIndex);
        GLES20.glVertexAttribPointer(texCoordIndex, 2, GLES20.GL_FLOAT, false, 16, 8);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    public float getHeight() {
        return bounds.y;
    }
}

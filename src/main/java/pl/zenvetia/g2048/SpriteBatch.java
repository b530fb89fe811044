/*
 * Collects textured quads into CPU-side float and short buffers, then uploads them to GL vertex
 * and index buffers for a single indexed draw. Callers reset with a quad count, add quads, flush
 * to upload and measure, then draw. Each vertex is x, y, u, v, with four vertices per quad, and
 * the running bounds of all quads give getWidth and getHeight.
 */
package pl.zenvetia.g2048;

import android.opengl.GLES20;

import com.game.GameContext;
import com.app.geometry.PointF;
import com.app.geometry.Vector2;
import com.app.animation.Buffers;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class SpriteBatch {

    private final PointF size = new PointF();
    private final Vector2 topLeft = new Vector2();
    private final Vector2 bottomRight = new Vector2();
    /**
     * Null when the batch is built without GL buffers; flush then only measures, and drawWithAlpha
     * draws nothing.
     */
    private final int[] vertexBuffers;
    private final int[] indexBuffers;
    private FloatBuffer vertexData;
    private ShortBuffer indexData;
    private int quadsUsed = 0;
    private int quadCapacity;

    public SpriteBatch() {
        this(true);
    }

    public SpriteBatch(boolean bufferBacked) {
        if (bufferBacked) {
            vertexBuffers = new int[1];
            indexBuffers = new int[1];
            GLES20.glGenBuffers(1, vertexBuffers, 0);
            GLES20.glGenBuffers(1, indexBuffers, 0);
        } else {
            vertexBuffers = null;
            indexBuffers = null;
        }
    }

    /**
     * Requires an earlier reset. The buffers are rewound because glBufferData reads from their
     * current position. Only the quads written so far are sent: 64 bytes of vertices and 12 bytes
     * of indices per quad, so 10 quads upload 640 and 120 bytes.
     */
    public void flush() {
        size.set(bottomRight.x - topLeft.x, bottomRight.y - topLeft.y);

        ((Buffer) vertexData).position(0);
        ((Buffer) indexData).position(0);
        if (vertexBuffers != null && indexBuffers != null) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffers[0]);
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 16 /* floats */ * 4 /* size of f */ * quadsUsed, vertexData, GLES20.GL_STATIC_DRAW);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffers[0]);
            GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, 6 /* shorts */ * 2 /* size of s */ * quadsUsed, indexData, GLES20.GL_STATIC_DRAW);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        }
    }

    public void addQuad(float x, float y, int sx, int sy, int sw, int sh) {
        if (vertexData == null)
            return;

        // Once quadCapacity quads are stored, the batch is uploaded and this quad is not written.
        if (quadsUsed >= quadCapacity) {
            flush();
            return;
        }

        // Source pixels are divided by 512 and 256 to get texture coordinates; for example, sx 128
        // and sw 64 give minU 0.25 and a width of 0.125.
        float minU = sx / 512.0f;
        float minV = sy / 256.0f;
        float w = sw / 512.0f;
        float h = sh / 256.0f;
        float w2 = sw;
        float h2 = sh;

        // Corners go in the order (x, y), (x+w, y), (x+w, y+h), (x, y+h).
        vertexData.put(x);
        vertexData.put(y);
        vertexData.put(minU);
        vertexData.put(minV);
        vertexData.put(x + w2);
        vertexData.put(y);
        vertexData.put(minU + w);
        vertexData.put(minV);
        vertexData.put(x + w2);
        vertexData.put(y + h2);
        vertexData.put(minU + w);
        vertexData.put(minV + h);
        vertexData.put(x);
        vertexData.put(y + h2);
        vertexData.put(minU);
        vertexData.put(minV + h);

        // Two triangles share the diagonal from corner 0 to corner 2, so quadsUsed 3 gives 12, 13,
        // 14, 14, 15, 12. Drawn as unsigned shorts, indices keep their value up to 65535.
        int startIdx = quadsUsed * 4 /* vertices */;
        indexData.put((short) startIdx);
        indexData.put((short) (startIdx + 1));
        indexData.put((short) (startIdx + 2));
        indexData.put((short) (startIdx + 2));
        indexData.put((short) (startIdx + 3));
        indexData.put((short) startIdx);

        if (x < topLeft.x) {
            topLeft.x = x;
        }
        if (x + w2 > bottomRight.x) {
            bottomRight.x = x + w2;
        }
        if (y < topLeft.y) {
            topLeft.y = y;
        }
        if (y + h2 > bottomRight.y) {
            bottomRight.y = y + h2;
        }
        quadsUsed++;
    }

    /**
     * Sets the bounds to opposite extremes so the first quad defines them. The buffers are reused
     * unless quadCount exceeds the capacity, so capacity only ever grows.
     */
    public void reset(int quadCount) {
        size.setAll(0);
        topLeft.set(Float.MAX_VALUE);
        bottomRight.set(-Float.MAX_VALUE);
        quadsUsed = 0;

        if (quadCount > quadCapacity) {
            quadCapacity = quadCount;
            vertexData = Buffers.allocateFloatBuffer(quadCount * 16);
            indexData = Buffers.allocateShortBuffer(quadCount * 6);
        } else {
            ((Buffer) vertexData).position(0);
            ((Buffer) indexData).position(0);
        }
    }

    /**
     * Sets the view-projection matrix and then draws fully opaque; drawWithAlpha alone leaves
     * whatever matrix the shader already holds.
     */
    public void draw(GameContext gameContext, AlphaShaderProgram shader) {
        shader.setMatrix4(shader.mvpLocation, gameContext.getViewProjection());
        drawWithAlpha(gameContext, shader, 1);
    }

    public void drawWithAlpha(GameContext gameContext, AlphaShaderProgram shader, float alpha) {
        if (vertexBuffers == null || indexBuffers == null)
            return;

        int positionIndex = shader.positionLocation;
        int texCoordIndex = shader.texCoordLocation;

        shader.setAlpha(alpha);

        // The interleaved data is read with a 16-byte stride, position at byte 0 and texture
        // coordinate at byte 8.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffers[0]);
        GLES20.glEnableVertexAttribArray(positionIndex);
        GLES20.glVertexAttribPointer(positionIndex, 2, GLES20.GL_FLOAT, false, 16, 0);
        GLES20.glEnableVertexAttribArray(texCoordIndex);
        GLES20.glVertexAttribPointer(texCoordIndex, 2, GLES20.GL_FLOAT, false, 16, 8);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffers[0]);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, quadsUsed * 6, GLES20.GL_UNSIGNED_SHORT, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    public float getWidth() {
        return size.x;
    }

    public float getHeight() {
        return size.y;
    }
}

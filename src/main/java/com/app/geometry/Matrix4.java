package com.app.geometry;

/**
 * Holds 4x4 floating point matrix for use in 3D transformations and projection.
 */
public final class Matrix4 {
    /** temporary storage used by multiply */
    private static final float[] tmp = new float[16];
    /** identity matrix instance */
    private static final Matrix4 IDENTITY = new Matrix4();

    private static final Vector3 tmpA = new Vector3();
    private static final Vector3 tmpB = new Vector3();
    private static final Vector3 tmpC = new Vector3();

    /**
     * Holds 16 values, in column major order. These can be references directly by code. They may also be set
     * directly, but this should be done with care because this breaks normal encapsulation and thus may have
     * unforeseeable results.
     */
    public final float[] values = new float[16];

    /**
     * Creates an identity matrix for 4D transformations.
     */
    public Matrix4() {
        // A new float array starts all zero, so setting the four diagonal entries gives the
        // identity.
        values[0] = 1;
        values[5] = 1;
        values[10] = 1;
        values[15] = 1;
    }

    /**
     * Sets this matrix to the identity matrix.
     *
     * @return this matrix, after the matrix has been set to the identity matrix
     */
    public Matrix4 setIdentity() {
        values[0] = 1;
        values[4] = 0;
        values[8] = 0;
        values[12] = 0;
        values[1] = 0;
        values[5] = 1;
        values[9] = 0;
        values[13] = 0;
        values[2] = 0;
        values[6] = 0;
        values[10] = 1;
        values[14] = 0;
        values[3] = 0;
        values[7] = 0;
        values[11] = 0;
        values[15] = 1;
        return this;
    }

    /**
     * Post multiplies this matrix by a translation matrix. Postmultiplication is performed by premultiplying the translation matrix by this matrix.
     *
     * @param x The x-component of the translation vector.
     * @param y The y-component of the translation vector.
     * @param z The z-component of the translation vector.
     * @return This matrix for the purpose of chaining methods together.
     */
    public Matrix4 translate(float x, float y, float z) {
        // Only column 3 changes. It becomes this matrix applied to (x, y, z, 1), so the
        // translation happens in this matrix's local space. Example: on the identity, translate(2,
        // 3, 4) sets entries 12..14 to 2, 3 and 4. Entry 15 stays 1 because entries 3, 7 and 11
        // are 0.
        values[12] += values[0] * x + values[4] * y + values[8] * z;
        values[13] += values[1] * x + values[5] * y + values[9] * z;
        values[14] += values[2] * x + values[6] * y + values[10] * z;
        values[15] += values[3] * x + values[7] * y + values[11] * z;

        return this;
    }

    /**
     * Sets the matrix to an orthographic projection using a viewport for 2D projections.
     *
     * @param x      The X coordinate
     * @param y      The Y coordinate
     * @param width  The width
     * @param height The height
     * @return this matrix
     */
    public Matrix4 ortho2D(float x, float y, float width, float height) {
        // Passes y + height as bottom and y as top, so y grows downward from the top edge.
        // Example: ortho2D(0, 0, 800, 600) maps (0, 0) to (-1, 1) and (800, 600) to (1, -1).
        return setOrtho(x, x + width, y + height, y, 0, 1);
    }

    /**
     * Sets the 4x4 matrix to an orthographic projection, can be used to map pixel coordinates to openGL coordinates.
     *
     * @param left   The X coordinate of the left of the viewport
     * @param right  The X coordinate of the right of the viewport
     * @param bottom The Y coordinate of the bottom of the viewport
     * @param top    The Y coordinate of the top of the viewport
     * @param near   The near plane
     * @param far    The far plane
     * @return this matrix
     */
    public Matrix4 setOrtho(float left, float right, float bottom, float top, float near, float far) {
        this.setIdentity();
        // A zero width, height or depth range divides by zero and gives infinite or NaN entries.
        float x_orth = 2f / (right - left);
        float y_orth = 2f / (top - bottom);
        float z_orth = -2f / (far - near);

        // These shift each range so that its centre lands on 0. Example: left 0 and right 800 give
        // a scale of 0.0025 and tx -1, so x 800 maps to +1.
        float tx = -(right + left) / (right - left);
        float ty = -(top + bottom) / (top - bottom);
        float tz = -(far + near) / (far - near);

        values[0] = x_orth;
        values[1] = 0;
        values[2] = 0;
        values[3] = 0;
        values[4] = 0;
        values[5] = y_orth;
        values[6] = 0;
        values[7] = 0;
        values[8] = 0;
        values[9] = 0;
        values[10] = z_orth;
        values[11] = 0;
        values[12] = tx;
        values[13] = ty;
        values[14] = tz;
        values[15] = 1;

        return this;
    }


    /**
     * Sets the values from the provided matrix into this matrix.
     *
     * @param matrix The matrix
     * @return This matrix for the purpose of chaining methods together.
     */
    public Matrix4 set(Matrix4 matrix) {
        // Copies all 16 values, so later changes to either matrix do not affect the other.
        System.arraycopy(matrix.values, 0, values, 0, values.length);
        return this;
    }

    /**
     * Post multiplies this matrix by a scale matrix. Postmultiplication is performed by premultiplying the scale matrix by this matrix.
     *
     * @param scaleX The scale in the x-axis.
     * @param scaleY The scale in the y-axis.
     * @param scaleZ The scale in the z-axis.
     * @return This matrix for the purpose of chaining methods together.
     */
    public Matrix4 scale(float scaleX, float scaleY, float scaleZ) {
        // Scales the first three columns only. The translation in entries 12..14 is untouched, so
        // the scale applies in local space. Example: identity scale(2, 3, 1) gives the diagonal 2,
        // 3, 1, 1.
        values[0] *= scaleX;
        values[4] *= scaleY;
        values[8] *= scaleZ;
        values[1] *= scaleX;
        values[5] *= scaleY;
        values[9] *= scaleZ;
        values[2] *= scaleX;
        values[6] *= scaleY;
        values[10] *= scaleZ;

        return this;
    }

    /**
     * Multiplies this matrix by another matrix and returns this matrix.
     *
     * @param matrix The other matrix to multiply by.
     * @return This matrix for the purpose of chaining methods together.
     */
    public Matrix4 multiply(Matrix4 matrix) {
        // Computes this * matrix in column-major order into tmp first. matrix may be this matrix,
        // and writing to values directly would overwrite entries that are still to be read.
        tmp[0] = values[0] * matrix.values[0] + values[4] * matrix.values[1] + values[8] * matrix.values[2] + values[12] * matrix.values[3];
        tmp[4] = values[0] * matrix.values[4] + values[4] * matrix.values[5] + values[8] * matrix.values[6] + values[12] * matrix.values[7];
        tmp[8] = values[0] * matrix.values[8] + values[4] * matrix.values[9] + values[8] * matrix.values[10] + values[12] * matrix.values[11];
        tmp[12] = values[0] * matrix.values[12] + values[4] * matrix.values[13] + values[8] * matrix.values[14] + values[12] * matrix.values[15];
        tmp[1] = values[1] * matrix.values[0] + values[5] * matrix.values[1] + values[9] * matrix.values[2] + values[13] * matrix.values[3];
        tmp[5] = values[1] * matrix.values[4] + values[5] * matrix.values[5] + values[9] * matrix.values[6] + values[13] * matrix.values[7];
        tmp[9] = values[1] * matrix.values[8] + values[5] * matrix.values[9] + values[9] * matrix.values[10] + values[13] * matrix.values[11];
        tmp[13] = values[1] * matrix.values[12] + values[5] * matrix.values[13] + values[9] * matrix.values[14] + values[13] * matrix.values[15];
        tmp[2] = values[2] * matrix.values[0] + values[6] * matrix.values[1] + values[10] * matrix.values[2] + values[14] * matrix.values[3];
        tmp[6] = values[2] * matrix.values[4] + values[6] * matrix.values[5] + values[10] * matrix.values[6] + values[14] * matrix.values[7];
        tmp[10] = values[2] * matrix.values[8] + values[6] * matrix.values[9] + values[10] * matrix.values[10] + values[14] * matrix.values[11];
        tmp[14] = values[2] * matrix.values[12] + values[6] * matrix.values[13] + values[10] * matrix.values[14] + values[14] * matrix.values[15];
        tmp[3] = values[3] * matrix.values[0] + values[7] * matrix.values[1] + values[11] * matrix.values[2] + values[15] * matrix.values[3];
        tmp[7] = values[3] * matrix.values[4] + values[7] * matrix.values[5] + values[11] * matrix.values[6] + values[15] * matrix.values[7];
        tmp[11] = values[3] * matrix.values[8] + values[7] * matrix.values[9] + values[11] * matrix.values[10] + values[15] * matrix.values[11];
        tmp[15] = values[3] * matrix.values[12] + values[7] * matrix.values[13] + values[11] * matrix.values[14] + values[15] * matrix.values[15];

        System.arraycopy(tmp, 0, values, 0, values.length);

        return this;
    }
}

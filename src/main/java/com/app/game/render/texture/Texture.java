/*
 * Owns one GL 2D texture. allocate() creates it, sizes and zero-fills its storage, and sets
 * nearest filtering with edge clamping, while the visible size and GL format are tracked beside
 * it. The handle lives in textureIds[0], which bind() and getTextureId() read.
 */
package com.app.game.render.texture;

import android.opengl.GLES20;

import com.app.geometry.Size;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Texture {
    /**
     * Only index 0 is written, by glGenTextures in allocate(), and it stays 0 until then.
     */
    private final int[] textureIds = new int[17];
    private final Size dimensions = new Size();
    /**
     * Storage size given to GL. dimensions keeps the size the caller asked for, which is what
     * getWidth() and getHeight() report.
     */
    private final Size allocatedDimensions = new Size();
    private final String name;
    private boolean mipmapsEnabled = false;
    private int format;

    public Texture(String name) {
        this.textureIds[0] = 0;
        this.name = name.toLowerCase();
    }

    public void bind() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
    }

    protected void setFormat(int bitsPerPixel) {

        // For example, 24 gives GL_RGB, 32 gives GL_RGBA, and any other value, such as 8, gives
        // GL_ALPHA.
        switch (bitsPerPixel) {
            case 24:
                this.format = GLES20.GL_RGB;
                break;
            case 32:
                this.format = GLES20.GL_RGBA;
                break;
            default:
                this.format = GLES20.GL_ALPHA;
        }

    }

    protected void setDimensions(int width, int height) {
        this.dimensions.set(width, height);
        // The storage size comes from Size.nextPowerOfTwo for each side.
        this.allocatedDimensions.set(Size.nextPowerOfTwo(width), Size.nextPowerOfTwo(height));
    }

    public void allocate(int width, int height, int bitsPerPixel, boolean generateMipmaps) {
        this.mipmapsEnabled = generateMipmaps;
        // Each call generates and binds a new texture name, which replaces the handle stored in
        // textureIds[0].
        GLES20.glGenTextures(1, this.textureIds, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
        this.setDimensions(width, height);
        this.setFormat(bitsPerPixel);
        // The byte count uses the allocated size: 128×64 at 32 bits is 128*64*32/8 = 32768 bytes.
        // A direct buffer starts zeroed, so every texel begins as all zeros.
        ByteBuffer buffer = ByteBuffer.allocateDirect(this.allocatedDimensions.width * this.allocatedDimensions.height * bitsPerPixel / 8);
        ((Buffer) buffer).clear();
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, this.format, this.allocatedDimensions.width, this.allocatedDimensions.height, 0, this.format, GLES20.GL_UNSIGNED_BYTE, buffer);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    public int getFormat() {
        return this.format;
    }

    public int getTextureId() {
        return this.textureIds[0];
    }

    public String getName() {
        return this.name;
    }

    public int getWidth() {
        return this.dimensions.width;
    }

    public int getHeight() {
        return this.dimensions.height;
    }

    public boolean hasMipmaps() {
        return this.mipmapsEnabled;
    }
}

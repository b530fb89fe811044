/*
 * Adds pixel upload to Texture. setImage() either allocates GL storage and uploads at once, or
 * only records the size, format and pixels for later.
 */
package com.app.game.render.texture;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

public class ImageTexture extends Texture {
    protected byte[] pixels;

    public ImageTexture(String name) {
        super(name);
    }

    /**
     * Writes width×height pixels into the corner of the allocated storage, which may be larger,
     * then regenerates mipmaps when they are enabled. The texture is left bound.
     */
    private void uploadPixels(byte[] pixels) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getTextureId());
        ByteBuffer buffer = ByteBuffer.wrap(pixels);
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, getWidth(), getHeight(), getFormat(), GLES20.GL_UNSIGNED_BYTE, buffer);
        if (hasMipmaps()) {
            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        }
    }

    public void setImage(byte[] pixels, int width, int height, int bitsPerPixel, boolean generateMipmaps, boolean allocate) {
        if (allocate) {
            allocate(width, height, bitsPerPixel, generateMipmaps);
            uploadPixels(pixels);
        } else {
            // No GL call happens on this path; only the fields change.
            this.setDimensions(width, height);
            this.setFormat(bitsPerPixel);
            this.pixels = pixels;
        }
    }
}

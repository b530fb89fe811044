/*
 * Mutable type and size of one BTX chunk header, refilled in place by each read.
 */
package com.app.game.render.texture;

final class ChunkHeader {
    public byte type = 0;
    public int size = 0;

    public ChunkHeader() {

    }
}

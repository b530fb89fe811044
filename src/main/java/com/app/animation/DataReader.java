/*
 * Reads an unsigned 16-bit value stored low byte first, giving 0 to 65535.
 */
package com.app.animation;

import java.io.DataInputStream;
import java.io.IOException;

public class DataReader {

    public static int readLittleEndianShort(DataInputStream dis) throws IOException {
        int b1 = dis.readByte() & 0xFF;
        int b2 = dis.readByte() & 0xFF;
        return b1 | (b2 << 8);
    }
}

/*
 * Holds only final fields, set once in the constructor, so a glyph never changes after it is
 * built; code is the character the cell draws.
 */
package pl.zenvetia.g2048;

/**
 * One character cell of the bitmap font: its place and size in the font image and how far the
 * pen moves after it.
 */
public class Glyph {
    public final char code;
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final int advance;

    public Glyph(char code, int x, int y, int width, int height, int advance) {
        this.code = code;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.advance = advance;
    }
}

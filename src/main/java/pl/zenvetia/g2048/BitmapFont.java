/*
 * Holds glyphs keyed by character code in a SparseArray, along with a fixed space width and line
 * height for laying out spaces and line breaks. If two glyphs share a code, the later one replaces
 * the earlier.
 */
package pl.zenvetia.g2048;

import android.util.SparseArray;

public class BitmapFont {

    private final SparseArray<Glyph> glyphs = new SparseArray<Glyph>();
    private final int spaceWidth;
    private final int lineHeight;

    public BitmapFont(Glyph[] glyphs, int spaceWidth, int lineHeight) {
        for (Glyph glyph : glyphs) {
            this.glyphs.put(glyph.code, glyph);
        }

        this.spaceWidth = spaceWidth;
        this.lineHeight = lineHeight;
    }

    public int getSpaceWidth() {
        return spaceWidth;
    }

    /**
     * Returns null for any character that has no glyph.
     */
    public Glyph getGlyph(char ch) {
        return glyphs.get(ch);
    }

    public int getLineHeight() {
        return lineHeight;
    }
}

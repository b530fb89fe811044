/*
 * Lays out a string as glyph quads in a SpriteBatch, moving a pen position by the BitmapFont
 * metrics.
 */
package pl.zenvetia.g2048;

import com.app.geometry.Point;

import java.util.Locale;

public class TextRenderer {

    private final BitmapFont font;
    private final Point offset;
    private float scale = 1;
    private final AlphaShaderProgram renderer;
    private final SpriteBatch batch;

    public TextRenderer(SpriteBatch batch, BitmapFont font, Point offset) {
        this.font = font;
        this.offset = new Point(offset);
        this.renderer = null;
        this.batch = batch;
    }

    public void drawText(float x, float y, String text) {
        // Glyphs are looked up only by their lowercase code.
        String lower = text.toLowerCase(Locale.ROOT);
        int count = lower.length();
        float startX = x;
        for (int i = 0; i < count; i++) {
            char ch = lower.charAt(i);
            if (ch == ' ') {
                x += font.getSpaceWidth();
                continue;
            }

            // A newline adds the line height to y and returns x to its starting value.
            if (ch == '\n') {
                y += font.getLineHeight();
                x = startX;
                continue;
            }

            Glyph glyph = font.getGlyph(ch);
            // Characters without a glyph are skipped and do not move the pen.
            if (glyph == null)
                continue;

            batch.addQuad(x, y, glyph.x + offset.x, glyph.y + offset.y, glyph.width, glyph.height);
            x += glyph.advance;
        }
    }
}

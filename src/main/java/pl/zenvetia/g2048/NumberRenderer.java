/*
 * Builds and draws a row of digit quads for a number, taken from a glyph strip in the texture
 * atlas. setValue rebuilds the SpriteBatch mesh only when the value changes or force is set, and
 * draw renders it with the stored alpha after setting the shader's matrix uniform.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;
import com.app.geometry.Point;
import com.app.geometry.Size;

public class NumberRenderer {

    private static final Size digitSize = new Size(7, 11);
    private static final Point digitOrigin = new Point(74, 197);

    private final AlphaShaderProgram shader;
    private final SpriteBatch mesh;
    private float alpha = 1f;
    /**
     * Starts at -1, so the first setValue with any other value builds the mesh.
     */
    private long value = -1;

    public NumberRenderer() {
        this.shader = null;
        this.mesh = new SpriteBatch(false);
    }

    public NumberRenderer(AlphaShaderProgram shader) {
        this.shader = shader;
        this.mesh = new SpriteBatch(true);
    }

    public long getValue() {
        return value;
    }

    public void setAlpha(float value) {
        this.alpha = value;
    }

    public void setValue(long value) {
        setValue(value, false);
    }

    public void setValue(long newValue, boolean force) {
        if (newValue != value || force) {
            String snum = Long.toString(newValue);
            int count = snum.length();

            mesh.reset(count);

            // One quad per digit, taken from a row of glyphs in the atlas.
            float xPos = 0;
            for (int i = 0; i < count; i++) {
                char digit = snum.charAt(i);
                int index = digit - '0';

                // Glyphs are 7 wide with a 1-pixel gap; digit 5 gives tx = 74 + 1 + 8 * 5 = 115
                // and ty = 198.
                int tx = digitOrigin.x + 1 + (digitSize.width + 1) * index;
                int ty = digitOrigin.y + 1;

                mesh.addQuad(xPos, 0, tx, ty, digitSize.width, digitSize.height);

                // Advancing by 6 while glyphs are 7 wide makes neighbouring digits overlap by one
                // pixel.
                xPos += 6;
            }

            mesh.flush();
            value = newValue;
        }
    }

    public void draw(GameContext context) {
        // Without a shader, as after the no-argument constructor, nothing is drawn.
        if (this.shader != null) {
            int location = shader.mvpLocation;
            shader.setMatrix4(location, context.buildMatrix());
            mesh.drawWithAlpha(context, shader, alpha);
        }
    }

    /**
     * Translates the current world matrix in place and does not restore it afterwards.
     */
    public void drawAt(GameContext context, float xPos, float yPos) {
        context.worldMatrix.translate(xPos, yPos, 0f);
        draw(context);
    }

    public float getWidth() {
        return mesh.getWidth();
    }

    public float getHeight() {
        return mesh.getHeight();
    }
}

/*
 * Scrolls a background texture by adding a u_offset uniform to each vertex's texture coordinates,
 * with the offset driven by a frame clock. When a GameState is given, the clock is seeded from its
 * saved background timer value. Calling updateOffset before use() makes the freshly computed
 * offset the value uploaded for that draw.
 */
package pl.zenvetia.g2048;

import com.app.game.render.shader.ShaderProgram;
import com.app.geometry.Vector2;
import com.app.timing.FrameClock;

public class BackgroundShader extends ShaderProgram {

    public final Vector2 offset;
    private final FrameClock timer;
    private final int offsetLocation;

    public BackgroundShader(GameState state) {
        super(
                "BackgroundShader",
                "uniform mat4 u_modelViewProjectionMatrix;\nuniform vec2 u_offset;\nattribute vec4 a_position;\nattribute vec2 a_textureCoordinates;\nvarying vec2 v_textureCoordinates;\nvoid main()\n{\n   v_textureCoordinates = a_textureCoordinates + u_offset;\n   gl_Position = u_modelViewProjectionMatrix * a_position;\n}",
                "precision lowp float;\nuniform lowp sampler2D u_texture_0;\nvarying lowp vec2 v_textureCoordinates;\nvoid main()\n{\n   gl_FragColor = texture2D(u_texture_0, v_textureCoordinates);\n}");
        this.offset = new Vector2();
        this.timer = new FrameClock();
        // A negative location makes use() skip the upload, so the shader still works without the
        // uniform.
        this.offsetLocation = getUniformLocation("u_offset");
        if (state != null) {
            this.timer.setOffset(state.backgroundTimer);
        }
        this.timer.tick();
    }

    @Override
    public void use() {
        super.use();
        // Uploaded on every use(), so changes to the public offset take effect at the next bind.
        if (this.offsetLocation >= 0) {
            setVec2(this.offsetLocation, this.offset);
        }
    }

    // Moves the texture offset along a circle over time.
    public void updateOffset() {
        // The angle grows by 3.5e-05 per elapsed unit, so a full turn of the 16-unit circle takes
        // about 179,520 units. At zero elapsed time the offset is (0, 16).
        double cm = this.timer.getElapsed() * 3.5e-05;
        this.offset.x = ((float) (16.0 * Math.sin(cm)));
        this.offset.y = ((float) (16.0 * Math.cos(cm)));
    }

    public long getTime() {
        return this.timer.getElapsed();
    }
}

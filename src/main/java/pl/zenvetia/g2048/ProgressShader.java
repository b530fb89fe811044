/*
 * Shader program for the progress fill: its fragment shader keeps texels whose scaled horizontal
 * texture coordinate lies below u_progress.x and makes the rest transparent. uniforms.x carries
 * the progress from setProgress, and uniforms.y carries a scroll offset that use uploads and then
 * advances.
 */
package pl.zenvetia.g2048;

import com.app.geometry.Vector2;

public class ProgressShader extends AlphaShaderProgram {

    private final Vector2 uniforms = new Vector2();
    private final int progressLocation;

    public ProgressShader() {
        super("ProgressShader", vertexShader, fragmentShader);

        progressLocation = getUniformLocation("u_progress");
    }

    @Override
    public void use() {
        super.use();

        if (progressLocation >= 0) {
            setVec2(progressLocation, uniforms);
        }

        // Scrolls the fill pattern a little on every use.
        uniforms.y += 0.0005f;
        // The offset grows by 0.0005 per use and wraps by 9/256: after 71 uses it reaches 0.0355
        // and drops to about 0.00034, so the scroll speed follows how often use is called.
        if (uniforms.y > (9f / 256f)) {
            uniforms.y -= 9f / 256f;
        }
    }

    public void setProgress(float progress) {
        uniforms.x = progress;
    }

    private static final String vertexShader = "" +
            "uniform mat4 u_modelViewProjectionMatrix;\n" +
            "attribute vec4 a_position;\n" +
            "attribute vec2 a_textureCoordinates;\n" +
            "varying vec2 v_textureCoordinates;\n" +
            "void main()\n" +
            "{\n" +
            "   v_textureCoordinates = a_textureCoordinates;\n" +
            "   gl_Position = u_modelViewProjectionMatrix * a_position;\n" +
            "}";

    /**
     * Fragments left of the progress edge sample a texture column picked from a repeating pattern
     * shifted by u_progress.y; all others are transparent.
     */
    private static final String fragmentShader = "" +
            "precision highp float;\n" +
            "uniform sampler2D u_texture_0;\n" +
            "varying vec2 v_textureCoordinates;\n" +
            "uniform vec2 u_progress;\n" +
            "void main()\n" +
            "{\n" +
            "   float t = (v_textureCoordinates.s - 0.009765625) * 3.792592592592593;\n" +
            "   if (t < u_progress.x)\n" +
            "   {\n" +
            "      float t1 = v_textureCoordinates.s - 0.009765625;\n" +
            "      float u = floor(6.0 + fract((t1 - u_progress.y) * 28.44444444444444) * 18.0 + 0.5) * 0.001953125;\n" +
            "      vec2 uv = vec2(u, v_textureCoordinates.t);\n" +
            "      gl_FragColor = texture2D(u_texture_0, uv.st);\n" +
            "   }\n" +
            "   else\n" +
            "   {\n" +
            "      gl_FragColor = vec4(0.0, 0.0, 0.0, 0.0);\n" +
            "   }\n" +
            "}";
}

/*
 * Wraps a textured shader program whose fragment stage scales each texel's alpha by the uniform
 * u_alpha, so one program can draw atlas sprites at any opacity. Both constructors look up u_alpha
 * once, after the parent has built the program, and setAlpha writes to it through the stored
 * location.
 */
package pl.zenvetia.g2048;

import com.app.game.render.shader.ShaderProgram;

public class AlphaShaderProgram extends ShaderProgram {
    private final int alphaLocation;

    public AlphaShaderProgram() {
        // The default fragment source keeps the texel colour and multiplies only its alpha, so
        // u_alpha 0.5 on a texel with alpha 0.8 gives an output alpha of 0.4.
        super("GameShader",
                "uniform mat4 u_modelViewProjectionMatrix;\n" +
                        "attribute vec4 a_position;\n" +
                        "attribute vec2 a_textureCoordinates;\n" +
                        "varying vec2 v_textureCoordinates;\n" +
                        "void main()\n" +
                        "{\n" +
                        "   v_textureCoordinates = a_textureCoordinates;\n" +
                        "   gl_Position = u_modelViewProjectionMatrix * a_position;\n" +
                        "}",
                "precision lowp float;\n" +
                        "uniform lowp sampler2D u_texture_0;\n" +
                        "varying lowp vec2 v_textureCoordinates;\n" +
                        "uniform lowp float u_alpha;\n" +
                        "void main()\n" +
                        "{\n" +
                        "   vec4 diffuse = texture2D(u_texture_0, v_textureCoordinates.st);\n" +
                        "   gl_FragColor = vec4(diffuse.rgb, u_alpha * diffuse.a);\n" +
                        "}"
        );
        this.alphaLocation = getUniformLocation("u_alpha");
    }

    public AlphaShaderProgram(String name, String vertexSource, String fragmentSource) {
        super(name, vertexSource, fragmentSource);
        this.alphaLocation = getUniformLocation("u_alpha");
    }


    public void setAlpha(float alpha) {
        // A negative location means the lookup found no u_alpha, as with custom sources that lack
        // it, and then the write is skipped.
        if (this.alphaLocation >= 0) {
            setFloat(this.alphaLocation, alpha);
        }
    }
}

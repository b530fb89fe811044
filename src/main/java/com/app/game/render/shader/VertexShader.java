/*
 * Shader preset to type 1, which compile() turns into a GL vertex shader.
 */
package com.app.game.render.shader;

public class VertexShader extends Shader {
    public VertexShader() {
        super(1);
    }

    public VertexShader(String pSource) {
        super(1, pSource);
    }
}

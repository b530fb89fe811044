/*
 * Shader preset to type 2, which compile() turns into a GL fragment shader.
 */
package com.app.game.render.shader;

public class FragmentShader extends Shader {
    public FragmentShader() {
        super(2);
    }

    public FragmentShader(String pSource) {
        super(2, pSource);
    }
}

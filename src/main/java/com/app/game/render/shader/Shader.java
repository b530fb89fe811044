/*
 * Wraps one GL shader object. The type code and source are fixed at construction, and compile()
 * creates, compiles and checks the GL shader, leaving the handle for ShaderProgram to attach.
 * Every failure path returns false, and any handle GL had created is reset to 0.
 */
package com.app.game.render.shader;

import android.opengl.GLES20;
import android.util.Log;

public class Shader {
    /**
     * A single slot, shared by every Shader, that receives the compile status from GL.
     */
    private static final int[] statusScratch = new int[1];
    // 1 = vertex shader, 2 = fragment shader
    private final int type;
    /**
     * GL shader name: 0 until compile() succeeds, and set back to 0 when compilation fails.
     */
    private int handle;
    private String source;

    public Shader(int type, String source) {
        this.type = type;
        this.source = source;
    }

    public Shader(int type) {
        this.type = type;
    }

    public int getHandle() {
        return handle;
    }

    public boolean compile() {
        if (type != 1 && type != 2) {
            Log.e("GLRender", "Invalid shader program type (type = " + type + ")");
            return false;
        }

        if (source.length() == 0) {
            Log.e("GLRender", "Empty shader program source");
            return false;
        }

        handle = GLES20.glCreateShader(type == 1 ? GLES20.GL_VERTEX_SHADER : GLES20.GL_FRAGMENT_SHADER);
        if (handle == 0) {
            Log.e("GLRender", "Coult not create shader (type = " + type + ")");
            return false;
        }
        GLES20.glShaderSource(handle, source);
        GLES20.glCompileShader(handle);
        GLES20.glGetShaderiv(handle, GLES20.GL_COMPILE_STATUS, statusScratch, 0);
        if (statusScratch[0] == 0) {
            Log.e("GLRender", "Could not compile shader (type = " + type + "): " + GLES20.glGetShaderInfoLog(handle));
            // Deleting the failed shader and zeroing the handle keep getHandle() from returning a
            // name that GL no longer owns.
            GLES20.glDeleteShader(handle);
            handle = 0;
            return false;
        }
        return true;
    }
}

/*
 * Builds a linked GL program from vertex and fragment source, then caches the locations of its
 * attributes and uniforms. The constructor calls compileAndLink(), which compiles a VertexShader
 * and a FragmentShader and links them. It then asks GL for every active attribute and uniform and
 * stores each name with its location. After that, the public location fields hold the locations of
 * the common inputs, or -1 where the shader lacks them. The setters write uniforms into whichever
 * program is current, so use() must come first.
 */
package com.app.game.render.shader;

import android.opengl.GLES20;
import android.util.Log;

import com.app.geometry.Matrix4;
import com.app.geometry.Vector2;

import java.util.HashMap;

public class ShaderProgram {
    /**
     * These scratch arrays are static and shared by every program, so two programs must not link
     * at the same time.
     */
    private static final int[] linkStatus = new int[1];
    private static final int[] intScratch = new int[1];
    private static final int[] nameLengths = new int[1];
    private static final int[] valueSizes = new int[1];
    private static final int[] valueTypes = new int[1];
    /**
     * Receives each active attribute or uniform name. GL writes at most this many bytes here,
     * including the terminating zero.
     */
    private static final byte[] nameBuffer = new byte[64];
    private final HashMap<String, Integer> uniformLocations = new HashMap<>();
    private final HashMap<String, Integer> attribLocations = new HashMap<>();
    private final String name;
    private Shader vertexShader;
    private Shader fragmentShader;
    private int programId;
    /**
     * Filled at the end of compileAndLink(). A value of -1 means the linked program has no such
     * input, and each field stays 0 if a first build fails before that point.
     */
    public int positionLocation;
    public int texCoordLocation;
    public int modelViewLocation;
    public int mvpLocation;
    public int textureLocation;

    /**
     * The result of compileAndLink() is dropped here. A compile or link failure leaves programId
     * at 0, and then use() does nothing.
     */
    public ShaderProgram(String name, String vertexShader, String fragmentShader) {
        this.name = name;
        compileAndLink(vertexShader, fragmentShader);
    }

    /**
     * Returns the location cached at link time, or -1 when the program reported no active
     * attribute by that name. GL is not queried here.
     */
    public int getAttribLocation(String name) {
        Integer location = attribLocations.get(name);
        return location == null ? -1 : location;
    }

    public void use() {
        // Program 0 is skipped, so a program whose build failed does not change the current GL
        // program.
        if (programId != 0) {
            GLES20.glUseProgram(programId);
        }
    }

    /**
     * Uniform setters write to the program currently in use, so call use() first. GL silently
     * ignores location -1.
     */
    public void setFloat(int location, float value) {
        GLES20.glUniform1f(location, value);
    }

    public void setMatrix4(int location, Matrix4 matrix) {
        // Passes false for transpose, so matrix.values must already be in the column-major order
        // that GL expects.
        GLES20.glUniformMatrix4fv(location, 1, false, matrix.values, 0);
    }

    public void setVec2(int location, Vector2 vector) {
        GLES20.glUniform2f(location, vector.x, vector.y);
    }

    /**
     * Returns true only when both shaders compile, the program links, and every active attribute
     * and uniform resolves to a location.
     */
    public boolean compileAndLink(String vertexShader, String fragmentShader) {
        this.vertexShader = new VertexShader(vertexShader);
        if (!this.vertexShader.compile()) {
            Log.e("GLRender", "Could not compile shader '" + name + "'");
            return false;
        }
        this.fragmentShader = new FragmentShader(fragmentShader);
        if (!this.fragmentShader.compile()) {
            Log.e("GLRender", "Could not compile shader '" + name + "'");
            // Only the vertex shader still exists at this point, because the failed fragment
            // shader already deleted its own object.
            GLES20.glDeleteShader(this.vertexShader.getHandle());
            return false;
        }
        programId = GLES20.glCreateProgram();
        if (programId == 0) {
            Log.e("GLRender", "Coult not create shader '" + name + "'");
            return false;
        }

        GLES20.glAttachShader(programId, this.vertexShader.getHandle());
        GLES20.glAttachShader(programId, this.fragmentShader.getHandle());
        GLES20.glLinkProgram(programId);
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);

        // A zero link status means GL rejected the link. Its info log is printed, then the program
        // and both shaders are deleted.
        if (linkStatus[0] == 0) {
            Log.e("GLRender", "Could not link shader '" + name + "': " + GLES20.glGetProgramInfoLog(programId));
            GLES20.glDeleteProgram(programId);
            GLES20.glDeleteShader(this.vertexShader.getHandle());
            GLES20.glDeleteShader(this.fragmentShader.getHandle());
            programId = 0;
            return false;
        }
        String attribName;
        int attribLocation;

        // Clearing first keeps entries from an earlier build out of the map when compileAndLink()
        // runs again.
        attribLocations.clear();
        intScratch[0] = 0;
        GLES20.glGetProgramiv(programId, GLES20.GL_ACTIVE_ATTRIBUTES, intScratch, 0);
        int attribCount = intScratch[0];
        int index;
        for (index = 0; index < attribCount; ++index) {
            // Fills nameBuffer with the attribute name and nameLengths[0] with the length GL
            // reports for it.
            GLES20.glGetActiveAttrib(programId, index, nameBuffer.length, nameLengths, 0, valueSizes, 0, valueTypes, 0, nameBuffer, 0);
            // If no length was reported, find the terminating zero
            int nameLength = nameLengths[0];
            if (nameLength == 0) {
                while (nameLength < nameBuffer.length && nameBuffer[nameLength] != 0) nameLength++;
            }
            attribName = new String(nameBuffer, 0, nameLength);
            attribLocation = GLES20.glGetAttribLocation(programId, attribName);
            // If the name built from the reported length is unknown to GL, the name is re-read up
            // to its zero byte and looked up once more. A second miss makes the method return
            // false.
            if (attribLocation == -1) {
                nameLength = 0;
                while (nameLength < nameBuffer.length && nameBuffer[nameLength] != 0) nameLength++;
                attribName = new String(nameBuffer, 0, nameLength);
                attribLocation = GLES20.glGetAttribLocation(programId, attribName);
                if (attribLocation == -1) {
                    Log.e("GLRender", "Invalid location for shader attribute: '" + attribName + "'");
                    return false;
                }
            }
            attribLocations.put(attribName, attribLocation);
        }

        uniformLocations.clear();
        intScratch[0] = 0;
        GLES20.glGetProgramiv(programId, GLES20.GL_ACTIVE_UNIFORM_MAX_LENGTH, intScratch, 0);
        intScratch[0] = 0;
        GLES20.glGetProgramiv(programId, GLES20.GL_ACTIVE_UNIFORMS, intScratch, 0);
        int uniformCount = intScratch[0];
        // Same steps as the attribute loop, applied to active uniforms and uniformLocations.
        for (index = 0; index < uniformCount; ++index) {

            GLES20.glGetActiveUniform(programId, index, nameBuffer.length, nameLengths, 0, valueSizes, 0, valueTypes, 0, nameBuffer, 0);

            int nameLength = nameLengths[0];
            if (nameLength == 0) {
                while (nameLength < nameBuffer.length && nameBuffer[nameLength] != 0) nameLength++;
            }
            String uniformName = new String(nameBuffer, 0, nameLength);
            int uniformLocation = GLES20.glGetUniformLocation(programId, uniformName);
            if (uniformLocation == -1) {
                nameLength = 0;
                while (nameLength < nameBuffer.length && nameBuffer[nameLength] != 0) nameLength++;
                uniformName = new String(nameBuffer, 0, nameLength);
                uniformLocation = GLES20.glGetUniformLocation(programId, uniformName);
                if (uniformLocation == -1) {
                    Log.e("GLRender", "Invalid location for shader uniform: '" + uniformName + "'");
                    return false;
                }
            }
            uniformLocations.put(uniformName, uniformLocation);
        }

        // Inputs used often are cached in public fields so callers can skip the map lookups. Any
        // name the shader lacks gives -1.
        positionLocation = getAttribLocation("a_position");
        texCoordLocation = getAttribLocation("a_textureCoordinates");
        modelViewLocation = getUniformLocation("u_modelViewMatrix");
        mvpLocation = getUniformLocation("u_modelViewProjectionMatrix");
        textureLocation = getUniformLocation("u_texture_0");
        return true;
    }

    /**
     * Map lookup only. Returns -1 for any uniform that GL did not report as active, including
     * uniforms the GLSL compiler removed because nothing uses them.
     */
    public int getUniformLocation(String name) {
        Integer location = uniformLocations.get(name);
        return location == null ? -1 : location;
    }

}

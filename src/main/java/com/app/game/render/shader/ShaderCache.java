/*
 * Holds a map from names to ShaderProgram objects, created empty.
 */
package com.app.game.render.shader;

import java.util.HashMap;

public final class ShaderCache {
    private final HashMap<String, ShaderProgram> programs = new HashMap<>();

    public ShaderCache() {
    }

}

/*
 * Base for render passes that own a view matrix and a projection matrix, which subclasses fill in
 * and apply() hands to the GameContext.
 */
package com.app.game.render;

import com.game.GameContext;
import com.app.geometry.Matrix4;

public abstract class SceneTransforms {
    private static final Matrix4 scratchMatrix = new Matrix4();
    private static final int[] scratchInts = new int[4];
    private static final float[] scratchFloats4 = new float[4];
    private static final float[] scratchFloats3 = new float[3];

    public final Matrix4 viewMatrix = new Matrix4();
    public final Matrix4 projectionMatrix = new Matrix4();

    public SceneTransforms() {
    }

    /**
     * Sets the context's view and projection matrices from this pair through set(), so call it
     * after the subclass has rebuilt them.
     */
    public void apply(GameContext context) {
        context.viewMatrix.set(viewMatrix);
        context.projMatrix.set(projectionMatrix);
    }
}

/*
 * Builds the camera for a flat pass. update() resets the view to identity and sets an orthographic
 * projection from baseSize and a size taken from the override or the viewport.
 */
package com.app.game.render;

import com.app.geometry.PointF;
import com.app.geometry.Vector2;

public class QuadRenderer extends SceneTransforms {
    public final Vector2 baseSize = new Vector2();
    public final PointF sizeOverride = new PointF();

    public void update(float viewportWidth, float viewportHeight) {
        // Non-positive override values fall back to the viewport size
        float width = !(sizeOverride.x <= 0.0F) ? sizeOverride.x : viewportWidth;
        float height = !(sizeOverride.y <= 0.0F) ? sizeOverride.y : viewportHeight;

        this.viewMatrix.setIdentity();
        this.projectionMatrix.ortho2D(baseSize.x, baseSize.y, width, height);
    }
}

/*
 * Robolectric shadow of GLES20 that answers a GL_VIEWPORT query with Device.WIDTH and
 * Device.HEIGHT as its width and height.
 */
package pl.zenvetia.g2048;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Answers GL_VIEWPORT with the surface size the device gives, as a device's GL does.
 */
@Implements(GLES20.class)
public class ShadowViewportGLES20 extends ShadowGLES20 {

    @Implementation
    protected static void glGetIntegerv(int pname, int[] params, int offset) {
        // Other queries, and the x and y slots at offset and offset + 1, are left as the caller's
        // array holds them.
        if (pname == GLES20.GL_VIEWPORT) {
            params[offset + 2] = Device.WIDTH;
            params[offset + 3] = Device.HEIGHT;
        }
    }
}

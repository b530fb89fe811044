/*
 * Robolectric tests of a first launch. The screen opens on the menu with the remove-ads button
 * offered, no board drawn and all 16 slots empty. The atlas and background textures load at
 * 512x256 and 64x64.
 */
package pl.zenvetia.g2048;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.game.render.texture.Texture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchShowsTheMenuWithTheRemoveAdsButtonAndNoGame() {
        Device device = new Device().launch();
        assertEquals("menu", device.panel());
        assertTrue((Boolean) Device.field(device.screen.menu, "removeAdsShown"));
        assertFalse(device.screen.drawGame);
        // new long[16] is all zeros, the value board() gives for empty slots.
        assertArrayEquals(new long[16], device.board());
    }

    @Test
    public void bothTexturesLoadWithTheirSizes() {
        Device device = new Device().launch();
        // Both textures are read through the screen's private fields.
        Texture atlas = (Texture) Device.field(device.screen, "atlas");
        Texture background = ((BackgroundQuad) Device.field(device.screen, "background")).getTexture();
        assertEquals(512, atlas.getWidth());
        assertEquals(256, atlas.getHeight());
        assertEquals(64, background.getWidth());
        assertEquals(64, background.getHeight());
    }
}

package pl.zenvetia.g2048;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchShowsTheMenuWithNoGame() {
        Device device = new Device().launch();
        assertEquals("menu", device.panel());
        assertFalse(device.screen.playing);
        assertArrayEquals(new long[16], device.board());
    }
}

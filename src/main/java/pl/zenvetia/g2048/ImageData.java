package pl.zenvetia.g2048;

import java.nio.ByteBuffer;

/**
 * Structure that holds a ByteBuffer with its width and height.
 */
public class ImageData {
	/**
	 * Fields are assigned directly; nothing here ties the buffer size to width and height.
	 */
	public ByteBuffer buffer;
	public int width;
	public int height;
}

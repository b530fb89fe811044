package com.app.animation;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Provides methods for creating direct FloatBuffers and ShortBuffers in native byte order
 */
public final class Buffers {

	/**
	 * Allocates a new FloatBuffer using the native byte order with size count
	 * times 4
	 * 
	 * @param count
	 *            the size of the float buffer
	 * @return a new FloatBuffer instance
	 */
	public static FloatBuffer allocateFloatBuffer(int count) {
		// Direct memory in native byte order, so native code can read the buffer in place without
		// swapping bytes. count is in floats, 4 bytes each.
		ByteBuffer bb = ByteBuffer.allocateDirect(count * 4);
		bb.order(ByteOrder.nativeOrder());
		return bb.asFloatBuffer();
	}

	/**
	 * Stores the given float array in a direct ByteBuffer
	 * 
	 * @param a
	 *            the float array
	 * @return a new FloatBuffer instance with content from the array
	 */
	public static FloatBuffer toFloatBuffer(float[] a) {
		ByteBuffer bb = ByteBuffer.allocateDirect(a.length * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		// put leaves the position at the end, so it is reset to 0 for readers. The call goes
		// through Buffer so that it links on every Java version.
		fb.put(a);
		((Buffer) fb).position(0);
		return fb;
	}

	/**
	 * Allocates a new ShortBuffer using the native byte order with size count
	 * times 2
	 * 
	 * @param count
	 *            the size of the short buffer
	 * @return a new ShortBuffer instance
	 */
	public static ShortBuffer allocateShortBuffer(int count) {
		// count is in shorts, 2 bytes each.
		ByteBuffer bb = ByteBuffer.allocateDirect(count * 2);
		bb.order(ByteOrder.nativeOrder());
		return bb.asShortBuffer();
	}

}

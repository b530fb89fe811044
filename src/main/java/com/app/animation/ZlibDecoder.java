package com.app.animation;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * A simple zlib decoder
 * 
 */
public final class ZlibDecoder {

	private ByteBuffer output;
	private int outputSize;

	/**
	 * Decompresses the data provided in the input array and starting from
	 * offset with length size in bytes. The decompressed data is stored in a
	 * ByteBuffer. Returns true if successful, otherwise false is returned
	 * 
	 * @param in
	 *            the compressed data
	 * @param offset
	 *            the index of the fist byte to decompress
	 * @param len
	 *            the total number of bytes to decompress
	 * @return true if decompression is successful
	 */
	public boolean inflate(byte[] in, int offset, int len) {
		// Reset so that getSize reflects only this call.
		outputSize = 0;
		// A default Inflater expects zlib framing with a header and checksum, not raw deflate
		// data.
		Inflater dec = new Inflater();
		dec.setInput(in, offset, len);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// buf only sets the chunk size. The stream collects every chunk, so the output may be
		// larger than len.
		byte[] buf = new byte[len];
		while (!dec.finished()) {
			try {
				int res = dec.inflate(buf);
				if (res > 0) {
					output.write(buf, 0, res);
					outputSize += res;
				} else if (!dec.finished() && (dec.needsInput() || dec.needsDictionary())) {
					// Truncated or empty data: no more input will come, so it can never finish.
					dec.end();
					return false;
				}
			} catch (DataFormatException e) {
				e.printStackTrace();
				dec.end();
				return false;
			}
		}
		dec.end();
		this.output = ByteBuffer.wrap(output.toByteArray());
		return true;
	}

	/**
	 * Returns the decompressed data as a byte array
	 * 
	 * @return the decompressed output as a byte array
	 */
	public byte[] getData() {
		// The array comes from toByteArray, so its length equals getSize. output is null until an
		// inflate call has succeeded.
		return output.array();
	}

	/**
	 * Returns the size of the decompressed data in bytes.
	 * 
	 * @return the size of the decompressed data
	 */
	public int getSize() {
		return outputSize;
	}
}

/*
 * Builds the GAME_STATE string as fields, each with a two-digit length prefix. The first is a key
 * combining a random multiplier and offset, then each value scaled by them, then a checksum that
 * finish computes over all preceding characters.
 */
package com.game;

import java.util.Random;

public class StateWriter {
	private final Random random =  new Random();
	private String data = "";

	// Never zero, since the decoder divides by it
	private final int multiplier = random.nextInt(255) + 1;
	private final int offset = random.nextInt(256);

	public StateWriter() {
		appendField(Integer.toString(multiplier * 256 + offset));
	}

	private void appendField(String data) {
		this.data += String.format("%02d", data.length());
		this.data += data;
	}

	public String finish() {
		int dataLength = this.data.length();
		long checksum = 0;
		for (int i = 0; i < dataLength; i++) {
			checksum += this.data.charAt(i);
		}
		appendField(Long.toString(checksum));
		return this.data;
	}

	public void writeValue(long value) {
		appendField(Long.toString(multiplier * value + offset));
	}
}

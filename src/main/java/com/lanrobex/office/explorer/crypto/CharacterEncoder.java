/*
 * Turns a byte array into text by reading the input in blocks of up to 57 bytes and handing each
 * block to the subclass's encodeAtom three bytes at a time. A block whose length is not a multiple
 * of three ends with a one- or two-byte atom. encode then reads the collected bytes as ISO-8859-1,
 * so each output byte becomes one char.
 */
package com.lanrobex.office.explorer.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class CharacterEncoder {
	
	protected PrintStream out;
	
	/**
	 * Fills the buffer until it is full or the stream ends, so a count below buffer.length means
	 * the input is exhausted.
	 */
	private static int readBlock(InputStream inputStream,
			byte[] buffer) throws IOException {
		int count = 0;
		while (count < buffer.length) {
			int value = inputStream.read();
			if (value == -1)
				break;
			buffer[count] = ((byte) value);
			count++;
		}
		return count;
	}
	
	private void encodeStream(InputStream inputStream,
			OutputStream outputStream) throws IOException {

		byte[] buffer = new byte[57];
		out = new PrintStream(outputStream);
		while (true) {
			int length = readBlock(inputStream, buffer);
			if (length == 0)
				break;
			for (int offset = 0; offset < length; offset += 3) {
				if (offset + 3 <= length) {
					encodeAtom(outputStream, buffer, offset, 3);
				} else {
					encodeAtom(outputStream, buffer, offset, length - offset);
				}
			}

			// For 60 bytes, the first block gives 19 atoms and a separator, and the second gives
			// one atom and stops here; exactly 57 bytes still gets a separator before the next
			// empty read ends the loop.
			if (length < 57)
				break;
			// every full block of input ends one output line
			out.println();
		}
	}
	
	protected abstract void encodeAtom(OutputStream outputStream,
			byte[] buffer, int offset, int length)
			throws IOException;
	
	public final String encode(byte[] data) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		ByteArrayInputStream inputStream = new ByteArrayInputStream(
				data);
		try {
			encodeStream(inputStream, outputStream);
			// Any failure, including an unknown charset name, becomes an Error.
			return outputStream.toString("8859_1");
		} catch (Exception e) {
			throw new Error("CharacterEncoder.encode internal error");
		}
	}
	
}

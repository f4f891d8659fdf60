/*
 * Contract for a byte sink that can skip bytes, write byte ranges and start numbered blocks.
 */
package com.lanrobex.office.crypt;

public interface OutputSink {
	void skip(int count);
	void writeBytes(byte[] b, int start, int length);
	void beginBlock(int blockIndex);
}

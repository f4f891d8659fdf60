/*
 * Declares a positioned binary reader: bytes into a whole or partial buffer, byte, short and int
 * values with unsigned forms, strings in a named charset, seeking from a SeekOrigin, and position
 * and end checks.
 */
package com.lanrobex.office.wio.fill;

import com.lanrobex.ole.StreamWriter;

import java.io.IOException;

public interface BinaryReader {
	public int readInto(byte[] buf) throws IOException;

	public int readRange(byte[] buf, int offset, int numBytes)
			throws IOException;

	public long seek(StreamWriter.SeekOrigin origin, long offset) throws IOException;

	public String readString(int n, String charset) throws IOException;

	public boolean isAtEnd();

	public byte[] readBytes(int n) throws IOException;

	public byte readByte() throws IOException;

	public int readInt() throws IOException;

	public short readShort() throws IOException;

	public short readUnsignedByte() throws IOException;

	public int readUnsignedShort() throws IOException;

	public long getPosition();
}

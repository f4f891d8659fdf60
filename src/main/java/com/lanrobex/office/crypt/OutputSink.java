package com.lanrobex.office.crypt;

public interface OutputSink {
	void writeByte(int c);
	void writeBytes(byte[] b, int start, int length);
	void beginBlock(int blockIndex);
}

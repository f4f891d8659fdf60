package com.lanrobex.office.util2;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * Encodes text in the given charset into buffer and writes each full buffer to output. The caller
 * writes what is left in buffer when it is done.
 */
public final class TextFileWriter {
	public final RandomAccessFile output;
	public final ByteBuffer buffer = ByteBuffer.allocate(8192);
	private final CharsetEncoder encoder;

	public TextFileWriter(RandomAccessFile output, String encoding) {
		this.output = output;
		encoder = Charset.forName(TextEncodings.resolveCharset(encoding)).newEncoder()
				.onMalformedInput(CodingErrorAction.REPLACE)
				.onUnmappableCharacter(CodingErrorAction.REPLACE);
	}

	public void write(String text) throws IOException {
		CharBuffer in = CharBuffer.wrap(text);
		while (encoder.encode(in, buffer, false) == CoderResult.OVERFLOW) {
			output.write(buffer.array(), buffer.arrayOffset(), buffer.position());
			buffer.clear();
		}
	}
}

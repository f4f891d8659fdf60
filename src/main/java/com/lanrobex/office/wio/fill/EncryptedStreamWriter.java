/*
 * Writes a stream while feeding a sink in 512-byte blocks. Bytes before cryptOffset go to the sink
 * as skipped and are written unchanged. Later bytes pass through the sink in chunks that never
 * cross a block boundary, and each seek restarts the sink at the new block.
 */
package com.lanrobex.office.wio.fill;

import com.lanrobex.office.crypt.EncryptedOutput;
import com.lanrobex.office.crypt.OutputSink;
import com.lanrobex.ole.EntryOutputStream;
import com.lanrobex.ole.StreamWriter;

import java.io.IOException;

final class EncryptedStreamWriter extends StreamWriter {
	private byte[] buffer = new byte[512];
	private int cryptOffset;
	private OutputSink sink;

	public EncryptedStreamWriter(EntryOutputStream requestedEntry,
			EncryptedOutput output, int cryptOffset) {
		super(requestedEntry);
		if (cryptOffset >= 512 || output == null) {
			throw new AssertionError();
		}
		this.cryptOffset = cryptOffset;
		this.sink = output.getSink();

		sink.beginBlock(0);
	}

	@Override
	public final void seek(SeekOrigin origin, int offset) throws IOException {
		super.seek(origin, offset);
		long pos = position;

		// Position 1300 restarts block 2 and skips 276 bytes into it.
		sink.beginBlock((int) (pos >> 9));
		sink.skip((int) (pos & 0x1FF));
	}

	@Override
	protected final void writeBuffer(byte[] buf, int offset, int numBytes)
			throws IOException {
		int cryptIndex = (int) position;
		if (cryptIndex < cryptOffset) {
			int numBytesEncrypted = cryptOffset - cryptIndex;
			if (numBytesEncrypted > numBytes) {
				numBytesEncrypted = numBytes;
			}
			sink.skip(numBytesEncrypted);
			super.writeBuffer(buf, offset, numBytesEncrypted);
			offset += numBytesEncrypted;
			numBytes -= numBytesEncrypted;
			cryptIndex += numBytesEncrypted;
		}
		while (numBytes > 0) {
			// From index 500 with 30 bytes, 12 bytes end block 0, the sink begins block 1, and 18
			// follow.
			int maxEncrypted = 512 - (cryptIndex & 0x1ff);
			int numBytesEncrypted = numBytes < maxEncrypted ? numBytes
					: maxEncrypted;
			System.arraycopy(buf, offset, buffer, 0, numBytesEncrypted);
			sink.writeBytes(buffer, 0, numBytesEncrypted);
			super.writeBuffer(buffer, 0, numBytesEncrypted);
			offset += numBytesEncrypted;
			cryptIndex += numBytesEncrypted;
			numBytes -= numBytesEncrypted;
			// A chunk shorter than the room left ends the input inside a block, so no new block
			// starts.
			if (numBytesEncrypted != maxEncrypted) {
				continue;
			}
			// we are at the next boundary.
			if ((cryptIndex & 0x1ff) != 0) {
				throw new AssertionError();
			}
			sink.beginBlock(cryptIndex >> 9);
		}
	}

}

/*
 * Parses an encryption header from a little-endian stream, or builds a fixed one for writing. It
 * reads, in order, the size, flags, a field that must be zero, the algorithm and hash ids, key
 * size, provider type and eight skipped bytes; the provider name fills the rest of the declared
 * size.
 */
package com.lanrobex.office.crypto;

import com.lanrobex.office.guid.util.LittleEndian;
import com.lanrobex.office.error.FileCorruptedException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class EncryptionHeader {
	public final int	headerSize;

	public final int	flags;

	public final int	algId;

	public final int	hashAlgId;

	public final int	keySize;

	public final int	providerType;

	public final String providerName;

	public EncryptionHeader(InputStream reader) throws IOException {
		headerSize = LittleEndian.readInt(reader);
		flags = LittleEndian.readInt(reader);

		int sizeExtra = LittleEndian.readInt(reader);
		// headerSize counts the bytes after its own field, and flags and the zero field use the
		// first 8 of them.
		int fixedHeaderSizeRemaining = headerSize - 4 - 4;

		if (sizeExtra != 0) {
			throw new FileCorruptedException();
		}

		algId = LittleEndian.readInt(reader);
		fixedHeaderSizeRemaining -= 4;

		hashAlgId = LittleEndian.readInt(reader);
		keySize = LittleEndian.readInt(reader);
		providerType = LittleEndian.readInt(reader);
		reader.skip(8);
		fixedHeaderSizeRemaining -= 4 + 4 + 4 + 8;

		// The name takes headerSize minus 32 bytes: 40 leaves 8 bytes, which is four UTF-16LE
		// characters, and anything under 32 is rejected as corrupt.
		if (fixedHeaderSizeRemaining < 0) {
			throw new FileCorruptedException();
		}

		byte[] providerNameBytes = readBytes(reader, fixedHeaderSizeRemaining);
		providerName = new String(providerNameBytes, "UTF-16LE");
	}

	/**
	 * Reads exactly count bytes, looping because read may return fewer; a count of 0 gives an
	 * empty array, and an early end of stream throws FileCorruptedException.
	 */
	private static byte[] readBytes(InputStream reader, int count) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(count, 4096));
		byte[] buffer = new byte[4096];
		int remaining = count;
		while (remaining > 0) {
			int read = reader.read(buffer, 0, Math.min(remaining, buffer.length));
			if (read <= 0) {
				throw new FileCorruptedException();
			}
			out.write(buffer, 0, read);
			remaining -= read;
		}
		return out.toByteArray();
	}

	public EncryptionHeader(int revision, int algId, int hashAlgId, int keySize, int providerType, String providerName) {
		// only the key size and the provider name are taken from the arguments
		this.headerSize = 0;
		this.flags = 12;
		this.algId = 0x6801;
		this.hashAlgId = 0x8004;
		this.keySize = keySize;
		this.providerType = 1;
		this.providerName = providerName;
	}
}

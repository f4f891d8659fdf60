/*
 * Reads and checks a stream's encryption description in order: a leading flags word, the header,
 * then the verifier. It rejects any algorithm, hash, provider type, key size or hash size other
 * than the ones accepted here. The no-argument constructor instead builds defaults for writing,
 * with a 128-bit key and a 20-byte verifier hash.
 */
package com.lanrobex.office.crypto;

import com.lanrobex.office.guid.util.LittleEndian;
import com.lanrobex.office.error.FileCorruptedException;
import com.lanrobex.office.error.UnsupportedCryptographyException;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p>
 * Handle decryption initialization.
 */
public final class EncryptionInfo {

	private EncryptionHeader header;

	EncryptionVerifier verifier;

	int keySize;

	public final String providerName = "Microsoft Enhanced Cryptographic Provider v1.0";

	public EncryptionInfo() {
		keySize = 128;
		header = new EncryptionHeader(0x000c, 0x6801, 0x8004, keySize, 1, providerName);
		verifier = new EncryptionVerifier(20);
	}

	public EncryptionInfo(InputStream input) throws UnsupportedCryptographyException, FileCorruptedException, IOException {
		// The leading word and the header's flags must both pass the same check.
		checkFlags(LittleEndian.readInt(input));
		header = new EncryptionHeader(input);
		checkFlags(header.flags);

		if (header.algId != 0x6801) {
			throw new UnsupportedCryptographyException();
		}

		if (header.hashAlgId != 0x8004) {
			throw new UnsupportedCryptographyException();
		}

		keySize = header.keySize;

		if (keySize == 0) {
			keySize = 40;
		}

		// key size must be in range [40 bits, 128 bits]
		if (keySize < 40 || keySize > 128) {
			throw new UnsupportedCryptographyException();
		}

		// size of the key is in multiple of 8
		if ((keySize & 7) != 0) {
			throw new UnsupportedCryptographyException();
		}

		if (header.providerType != 1) {
			throw new UnsupportedCryptographyException();
		}

		verifier = new EncryptionVerifier(input, 20);

		// The size of VerifierHash, in bytes, must be 20.
		if (20 != verifier.verifierHashSize) {
			throw new UnsupportedCryptographyException();
		}
	}

	/**
	 * Only bits 0x4, 0x10 and 0x20 are looked at: 0x04 passes, 0x10 alone is unsupported, 0x14 or
	 * 0x30 is corrupt, and 0x00 or 0x24 is unsupported.
	 */
	private static void checkFlags(int flags) throws UnsupportedCryptographyException, FileCorruptedException {
		flags = flags & 0x34;
		if (flags == 0x10) {
			throw new UnsupportedCryptographyException();
		}
		if ((flags & 0x10) != 0) {
			throw new FileCorruptedException();
		}
		if (flags != 0x4) {
			throw new UnsupportedCryptographyException();
		}
	}
}

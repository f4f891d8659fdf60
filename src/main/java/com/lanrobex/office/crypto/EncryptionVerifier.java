/*
 * Holds the salt, the encrypted verifier and its encrypted hash, read from a stream in that order,
 * or empty buffers sized for a 20-byte hash when writing.
 */
package com.lanrobex.office.crypto;

import com.lanrobex.office.guid.util.LittleEndian;
import com.lanrobex.office.error.FileCorruptedException;

import java.io.IOException;
import java.io.InputStream;

public final class EncryptionVerifier {

	public byte[] salt = new byte[16];

	public byte[] encryptedVerifier = new byte[16];

	public int verifierHashSize;

	public byte[] encryptedVerifierHash;

	public EncryptionVerifier(InputStream reader, int hashSize) throws IOException {
		encryptedVerifierHash = new byte[hashSize];

		// Any salt length other than 16 is treated as corrupt.
		final int saltSize = LittleEndian.readInt(reader);
		if (saltSize != 16) {
			throw new FileCorruptedException();
		}

		this.salt = new byte[16];
		if (16 != reader.read(this.salt)) {
			throw new FileCorruptedException();
		}

		if (16 != reader.read(this.encryptedVerifier)) {
			throw new FileCorruptedException();
		}

		// The stored hash size is only recorded here; the hashSize argument decides how many bytes
		// are read next.
		this.verifierHashSize = LittleEndian.readInt(reader);

		if (hashSize != reader.read(this.encryptedVerifierHash)) {
			throw new FileCorruptedException();
		}
	}

	public EncryptionVerifier(int hashSize) {
		// the verifier hash is always 20 bytes here
		this.verifierHashSize = 20;
		encryptedVerifierHash = new byte[20];
	}
}

package com.lanrobex.office.crypto;

import com.lanrobex.office.guid.util.LittleEndian;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*
 * RC4 Record structure:
 * 
 * Salt			16 bytes
 * encryptedKey	16 bytes
 * encrypedVerifier	16 bytes
 */
public class Rc4KeyData {
	/**
	 * This is a fixed 48-byte record. The field order matches both the reading constructor and
	 * writeTo.
	 */
	public final byte[] salt					= new byte[16];

	public final byte[] encryptedKey			= new byte[16];

	public final byte[] encryptedVerifier		= new byte[16];

	/**
	 * Rc4Md5Cipher fills the arrays when it generates new key data.
	 */
	public Rc4KeyData() {
	}

	/**
	 * Each array must be filled by a single read; a short read fails with IOException.
	 */
	public Rc4KeyData(InputStream reader) throws IOException {
		if (reader.read(salt) != salt.length) {
			throw new IOException();
		}

		if (reader.read(encryptedKey) != encryptedKey.length) {
			throw new IOException();
		}

		if (reader.read(encryptedVerifier) != encryptedVerifier.length) {
			throw new IOException();
		}
	}

	/**
	 * Writes two little-endian shorts, both with value 1.
	 * @param os The stream to write to.
	 * @throws IOException If there is a write failure.
	 */
	public void writeHeader(OutputStream os) throws IOException {
		LittleEndian.writeShort(1, os);
		LittleEndian.writeShort(1, os);
	}

	/**
	 * Writes contents of this object to an output stream.
	 * @param os The stream to write the contents of this object to.
	 * @throws IOException If there is a write failure.
	 */
	public final void writeBody(OutputStream os) throws IOException {
		os.write(salt);
		os.write(encryptedKey);
		os.write(encryptedVerifier);
	}
}

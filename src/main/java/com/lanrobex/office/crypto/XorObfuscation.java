package com.lanrobex.office.crypto;

import com.lanrobex.office.crypt.EncryptedOutput;
import com.lanrobex.office.crypt.OutputSink;
import com.lanrobex.office.error.InvalidPasswordException;

import org.apache.poi.poifs.crypt.CryptoFunctions;

/**
 * XOR obfuscation of binary Word documents: the key of the file information block holds the
 * password verifier, and every byte of a stream is XORed with the password's 16-byte XOR array,
 * by its position in the stream.
 */
public final class XorObfuscation {
	public final EncryptedOutput encryptedOutput;

	private XorObfuscation(final byte[] xorArray) {
		encryptedOutput = new EncryptedOutput() {
			@Override
			public OutputSink getSink() {
				return new OutputSink() {
					private int position;

					@Override
					public void beginBlock(int blockIndex) {
						position = blockIndex * 512;
					}

					@Override
					public void skip(int count) {
						position += count;
					}

					@Override
					public void writeBytes(byte[] b, int start, int length) {
						for (int i = start; i < start + length; i++) {
							b[i] ^= xorArray[position++ & 15];
						}
					}
				};
			}
		};
	}

	/** Checks the password against the verifier in the low 16 bits of the key. */
	public static XorObfuscation forPassword(String password, int key) throws InvalidPasswordException {
		if (password.length() > 15 || CryptoFunctions.createXorVerifier1(password) != (key & 0xFFFF)) {
			throw new InvalidPasswordException();
		}
		return new XorObfuscation(CryptoFunctions.createXorArray1(password));
	}
}

/*
 * Turns a password into a key of keySize bytes. It hashes the salt and the UTF-16LE password,
 * rehashes 50000 times with a little-endian round counter, and hashes once more with a zero block.
 * It then widens the result with hmac and cuts it to keySize. One MessageDigest instance carries
 * every step, so the salt update must directly precede the password digest.
 */
package com.lanrobex.office.crypt.agile;

import com.lanrobex.office.error.UnsupportedFileException;
import com.lanrobex.office.guid.util.LittleEndian;
import com.lanrobex.progress.ProgressMonitor;

import java.io.UnsupportedEncodingException;
import java.security.DigestException;
import java.security.MessageDigest;

final class PasswordKeyDeriver {

	/**
	 * Hashes a 64-byte buffer of the key XORed with 0x36, padded with 0x36, and appends a second
	 * hash made the same way with 0x5c only when hashSize <= keySize, so key must fit in 64 bytes.
	 * With 20-byte hashes, a 16-byte key gets 20 bytes back while 24- or 32-byte keys get 40.
	 */
	private static byte[] hmac(byte[] key, MessageDigest digest, int hashSize, int keySize) {
		byte[] buf = new byte[64];
		
		for (int i = 0; i < key.length; i++) {
			buf[i] = (byte) (key[i] ^ 0x36);
		}
		for (int i = key.length; i < buf.length; i++) {
			buf[i] = 0x36;
		}
		byte[] part1 = digest.digest(buf);
		
		byte[] part2 = null;
		if (hashSize <= keySize) {
			for (int i = 0; i < key.length; i++) {
				buf[i] = (byte) (key[i] ^ 0x5c);
			}
			for (int i = key.length; i < buf.length; i++) {
				buf[i] = 0x5c;
			}
			part2 = digest.digest(buf);
		}
		
		byte[] result;
		if (part2 != null) {
			result = new byte[part1.length + part2.length];
			System.arraycopy(part1, 0, result, 0, part1.length);
			System.arraycopy(part2, 0, result, part1.length, part2.length);
		} else {
			result = part1;
		}
		return result;
	}
	
	public static byte[] deriveKey(byte[] salt, MessageDigest digest, String password, ProgressMonitor progress, int hashSize, int keySize) throws UnsupportedFileException {
		try {
			digest.update(salt);
			byte[] newKey = digest.digest(password.getBytes("UTF-16LE"));
			try {
				byte[] temp = new byte[4];
				int revolutionCounter = 0;
				int revolutionCounterStep = 0;
				for (int iterator = 0; iterator < 50000; iterator++) {
					LittleEndian.putInt(temp, 0, iterator);
					digest.update(temp);
					digest.update(newKey);
					// Writing the digest back into newKey makes each round hash the previous
					// round's output.
					digest.digest(newKey, 0, newKey.length);
					// Report progress every 50 iterations.
					if (progress != null && revolutionCounterStep == 50) {
						// The first report comes at iteration 50 and the last at 49950, so the
						// counter reaches 999; it is stored only while it is within
						// progress.maximum.
						revolutionCounter++;
						if (revolutionCounter >= 0 && revolutionCounter <= progress.maximum) {
							progress.current = revolutionCounter;
						}
						revolutionCounterStep = 0;
					}
					revolutionCounterStep++;
				}
			} catch (DigestException e) {
				throw new RuntimeException(e);
			}
			digest.update(newKey);
			byte[] block = new byte[4];
			LittleEndian.putInt(block, 0, 0);
			byte[] finalKey = digest.digest(block);
			finalKey = hmac(finalKey, digest, hashSize, keySize);
			byte[] result = new byte[keySize];
			System.arraycopy(finalKey, 0, result, 0, result.length);
			return result;
		} catch (UnsupportedEncodingException e) {
			throw new UnsupportedFileException();
		}
	}
	
}

/*
 * Provides RC4 that is rekeyed for each block from a SHA-1 of the salt and password. The public
 * constructor derives the key, keys block 0 and checks the password by decrypting the verifier and
 * its hash, then comparing the SHA-1 of the verifier with that hash. Sha1Info carries the derived
 * key, so getSink can create more ciphers without the password.
 */
package com.lanrobex.office.crypto;

import com.lanrobex.office.crypt.EncryptedOutput;
import com.lanrobex.office.crypt.OutputSink;
import com.lanrobex.office.error.InvalidPasswordException;
import com.lanrobex.office.error.UnsupportedCryptographyException;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * <p>
 * RC4 encryption implementation using SHA1.
 */
public final class Rc4Sha1Cipher extends Rc4Cipher {
	
	public static final class Sha1Info extends EncryptedOutput {

		byte[] derivedKey;
		int keySize;
		
		@Override
		public final OutputSink getSink() {
			return new Rc4Sha1Cipher(this);
		}
		
	}

	private Sha1Info info;
	
	private MessageDigest digest;

	/**
	 * No key is set here, so beginBlock must be called before writeBytes.
	 */
	private Rc4Sha1Cipher(Sha1Info info) {
		initDigest();
		this.info = info;
	}
	
	public Rc4Sha1Cipher(String password, EncryptionInfo encryptionInfo, boolean initialVerify) throws UnsupportedCryptographyException {

		initDigest();
		deriveKey(password, encryptionInfo);
		beginBlock(0);
		byte[] encryptedVerifier = encryptionInfo.verifier.encryptedVerifier;
		byte[] encryptedVerifierHash = encryptionInfo.verifier.encryptedVerifierHash;
		byte[] verifier = new byte[encryptedVerifier.length];
		byte[] verifierHash = new byte[encryptedVerifierHash.length];
		// Working on copies leaves the arrays held by EncryptionInfo unchanged, since writeBytes
		// decrypts in place.
		System.arraycopy(encryptedVerifier, 0, verifier, 0, encryptedVerifier.length);
		System.arraycopy(encryptedVerifierHash, 0, verifierHash, 0, encryptedVerifierHash.length);

		// The verifier and then the hash are decrypted from one continuous keystream, so swapping
		// these calls would give the wrong plaintext.
		writeBytes(verifier, 0, verifier.length);
		writeBytes(verifierHash, 0, verifierHash.length);

		final byte[] computedHash = digest.digest(verifier);
		if (!Arrays.equals(computedHash, verifierHash)) {
			throw new InvalidPasswordException();
		}
	}

	private void initDigest() {
		try {
			digest = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			throw new UnsupportedCryptographyException();
		}
	}

	/**
	 * info.derivedKey holds the 20-byte SHA-1 of the verifier salt followed by the UTF-16LE password.
	 * keySize goes from bits to bytes, for example 128 to 16 and 40 to 5.
	 */
	private void deriveKey(String password, EncryptionInfo ei) throws UnsupportedCryptographyException {
		try {
			// A fresh Sha1Info replaces any earlier one, so getSink returns the info for this
			// derivation.
			info = new Sha1Info();
			final byte[] passwordBytes = password.getBytes("UTF-16LE");
			digest.update(ei.verifier.salt);
			digest.update(passwordBytes);
			info.derivedKey = digest.digest();
			info.keySize = ei.keySize >> 3;
		} catch (UnsupportedEncodingException e) {
			throw new UnsupportedCryptographyException(e);
		}
	}

	@Override
	public final void beginBlock(int block) {
		// The block key is the SHA-1 of the derived key followed by the block number in
		// little-endian order; block 1, for example, appends 01 00 00 00.
		digest.update(info.derivedKey, 0, info.derivedKey.length);
		// block number as little-endian 32-bit value
		digest.update((byte) (block & 0xff));
		digest.update((byte) ((block >> 8) & 0xff));
		digest.update((byte) ((block >> 16) & 0xff));
		digest.update((byte) ((block >> 24) & 0xff));
		byte[] blockKey = digest.digest();

		if (info.keySize == 5) {
			// 40-bit keys: the 5 key bytes are padded with zeros to a 16 byte key
			byte[] realBlockKey = new byte[16];
			System.arraycopy(blockKey, 0, realBlockKey, 0, info.keySize);
			setKey(realBlockKey, 16);
		} else {
			// For a 128-bit key, only the first 16 of the 20 hash bytes are used.
			setKey(blockKey, info.keySize);
		}
	}

	@Override
	public final EncryptedOutput getSink() {
		return info;
	}
}

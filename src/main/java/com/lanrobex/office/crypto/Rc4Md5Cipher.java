package com.lanrobex.office.crypto;

import com.google.common.base.Preconditions;
import com.lanrobex.office.crypt.EncryptedOutput;
import com.lanrobex.office.crypt.OutputSink;
import com.lanrobex.office.error.InvalidPasswordException;
import com.lanrobex.office.error.UnsupportedCryptographyException;

import java.io.UnsupportedEncodingException;
import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * <p>
 * RC4 encryption implementation using MD5 hash.
 */
public final class Rc4Md5Cipher extends Rc4Cipher {
	public static final class Md5Info extends EncryptedOutput {
		/**
		 * The key derived from the password and the salt.
		 */
		byte[] derivedKey = new byte[16];

		@Override
		public final OutputSink getSink() {
			return new Rc4Md5Cipher(this);
		}
	}

	public Md5Info	info;

	private MessageDigest digest;

	private Rc4Md5Cipher(Md5Info md5Info) {
		initDigest();
		this.info = md5Info;
	}

	/**
	 * Checks the password against existing key data.
	 */
	public Rc4Md5Cipher(String password, Rc4KeyData keyData) throws UnsupportedCryptographyException {
		this(password, keyData, false);
	}

	/**
	 * Creates a cipher for the given password. If the key data is valid, the
	 * password is checked against it; otherwise new key data is generated.
	 *
	 * @throws InvalidPasswordException
	 *             If the password is invalid for this document.
	 */
	public Rc4Md5Cipher(String password, Rc4KeyData keyData, boolean keyDataValid) throws UnsupportedCryptographyException, InvalidPasswordException {
		initDigest();
		this.info = new Md5Info();

		if (keyDataValid) {
			// A longer password is reported as wrong here instead of failing the precondition in
			// deriveKey.
			if (password.length() > 16) {
				throw new InvalidPasswordException();
			}

			try {
				deriveKey(password, keyData.salt);
				byte[] encryptedDigest = new byte[16];
				byte[] encryptedVerifier = new byte[16];
				// make local copies so the input is not modified
				System.arraycopy(keyData.encryptedKey, 0, encryptedDigest, 0, 16);
				System.arraycopy(keyData.encryptedVerifier, 0, encryptedVerifier, 0, 16);

				beginBlock(0);
				writeBytes(encryptedDigest, 0, 16);
				writeBytes(encryptedVerifier, 0, 16);
				// Accepts the password only when MD5 of the decrypted key equals the decrypted
				// verifier. Both come from one continuous block 0 keystream, key first.
				digest.update(encryptedDigest, 0, 16);
				// digest(buf, 0, 16) throws DigestException if the length is below the digest
				// size; MD5 gives exactly 16.
				digest.digest(encryptedDigest, 0, 16);
				if (!Arrays.equals(encryptedDigest, encryptedVerifier)) {
					throw new InvalidPasswordException();
				}

			} catch (DigestException e) {
				throw new UnsupportedCryptographyException(e);
			}
		} else {
			Preconditions.checkArgument(password.length() <= 16);

			try {
				// encryptedKey gets a random 16-byte value and encryptedVerifier its MD5, both
				// plain at first. They are then encrypted in place, in the same order the check
				// path decrypts them. keyData is modified.
				SecureRandom srandom = new SecureRandom();
				srandom.nextBytes(keyData.salt);
				srandom.nextBytes(keyData.encryptedKey);

				digest.update(keyData.encryptedKey, 0, 16);
				digest.digest(keyData.encryptedVerifier, 0, 16);

				deriveKey(password, keyData.salt);
				beginBlock(0);
				writeBytes(keyData.encryptedKey, 0, 16);
				writeBytes(keyData.encryptedVerifier, 0, 16);

			} catch (DigestException e) {
				throw new UnsupportedCryptographyException(e);
			}
		}
	}

	private void initDigest() throws UnsupportedCryptographyException {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new UnsupportedCryptographyException(e);
		}

	}

	/**
	 * Hashes the UTF-16LE password, then runs MD5 over 16 repetitions of its first 5 bytes plus
	 * the salt, which is 336 bytes for a 16-byte salt. The result becomes info.derivedKey.
	 */
	private void deriveKey(String password, byte[] salt) throws UnsupportedCryptographyException {
		int len = password.length();
		Preconditions.checkArgument(len <= 16);

		try {
			final byte[] key = digest.digest(password.getBytes("UTF-16LE"));

			for (int i = 0; i < 16; ++i) {
				digest.update(key, 0, 5);
				digest.update(salt);
			}

			digest.digest(info.derivedKey, 0, 16);
		} catch (UnsupportedEncodingException e) {
			throw new UnsupportedCryptographyException(e);
		} catch (DigestException e) {
			throw new UnsupportedCryptographyException(e);
		}

	}

	@Override
	public final void beginBlock(int block) {
		// Only the first 5 bytes of the derived key go into each block key. With the block number
		// that is 9 bytes, hashed into a 16-byte RC4 key.
		digest.update(info.derivedKey, 0, 5);
		// block number as little-endian 32-bit value
		digest.update((byte) (block & 0xff));
		digest.update((byte) ((block >> 8) & 0xff));
		digest.update((byte) ((block >> 16) & 0xff));
		digest.update((byte) ((block >> 24) & 0xff));
		setKey(digest.digest(), 16);
	}

	@Override
	public final EncryptedOutput getSink() {
		return info;
	}
}

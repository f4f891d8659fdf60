/*
 * Turns a password and parsed agile encryption info into a readable stream of the decrypted
 * package. The constructor calls deriveKey, which hashes the salt and password, iterates that hash
 * spinCount times, checks the password against the encrypted verifier and then decrypts the
 * package key; createCipher, createDigest, hashWithPadding, expandKey and createKeySpec serve as
 * its helpers. The constructor then reads the 8-byte plaintext size and hands the key to
 * DecryptingInputStream, which decrypts the rest of the source in 4096-byte segments, each with
 * its own IV. openStream limits that stream to the stored size.
 */
package com.lanrobex.office.crypt.agile;

import com.lanrobex.office.error.InvalidPasswordException;
import com.lanrobex.office.error.UnsupportedCryptographyException;
import com.lanrobex.office.guid.util.LittleEndian;
import com.lanrobex.office.io.BoundedInputStream;
import com.lanrobex.office.stream.SeekableStream;

import java.io.IOException;
import java.security.DigestException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AgileDecryptor extends EncryptedDocument {
	/**
	 * Block key hashed with the spun password hash to get the key that decrypts
	 * encryptedVerifierHashInput.
	 */
	private static final byte[] VERIFIER_INPUT_BLOCK = { (byte)0xfe, (byte)0xa7, (byte)0xd2, (byte)0x76, (byte)0x3b, (byte)0x4b, (byte)0x9e, (byte)0x79 };

	/**
	 * Block key for the key that decrypts encryptedVerifierHashValue.
	 */
	private static final byte[] VERIFIER_VALUE_BLOCK = { (byte)0xd7, (byte)0xaa, (byte)0x0f, (byte)0x6d, (byte)0x30, (byte)0x61, (byte)0x34, (byte)0x4e };

	/**
	 * Block key for the key that decrypts encryptedKeyValue, which becomes the package key.
	 */
	private static final byte[] KEY_VALUE_BLOCK = { (byte)0x14, (byte)0x6e, (byte)0x0b, (byte)0xe7, (byte)0xab, (byte)0xac, (byte)0xd0, (byte)0xd6 };

	public AgileDecryptor(EncryptionInfoParser encryptionInfo, String password, SeekableStream encryptedStream) throws UnsupportedCryptographyException, InvalidPasswordException, IOException {
			EncryptionInfoParser.PasswordKeyInfo pki = encryptionInfo.passwordKey;

			// The password is hashed as UTF-16LE bytes. Verifier failure throws
			// InvalidPasswordException before anything is read from encryptedStream.
			byte[] secretKey = deriveKey(password.getBytes("UTF-16LE"), pki,encryptionInfo.keyData.keyBits);
			//加密内容的原始大小。
			totalSize = LittleEndian.readLong(encryptedStream);

			EncryptionInfoParser.KeyDataInfo kdi = encryptionInfo.keyData;
			Cipher cipher = createCipher(kdi.cipherAlgorithm, kdi.cipherChaining);
			MessageDigest mac = createDigest(kdi.hashAlgorithm);
			// The package cipher and digest must report the block and hash sizes declared in
			// keyData, otherwise the file is treated as unsupported.
			if (kdi.blockSize != cipher.getBlockSize()) {
				throw new UnsupportedCryptographyException();
			}
			if (kdi.hashSize != mac.getDigestLength()) {
				throw new UnsupportedCryptographyException();
			}

			SecretKeySpec key = new SecretKeySpec(secretKey, kdi.cipherAlgorithm);
			// Reading the size first leaves encryptedStream at the first encrypted byte, which is
			// where DecryptingInputStream starts segment 0.
			encrypted = new DecryptingInputStream(encryptedStream, mac, cipher, key, kdi.saltValue);
	}

	private static byte[] deriveKey(byte[] passwordBytes, EncryptionInfoParser.PasswordKeyInfo pki, int keyBits)
			throws UnsupportedCryptographyException, InvalidPasswordException {
		try {
			Cipher cipher = createCipher(pki.cipherAlgorithm, pki.cipherChaining);
			MessageDigest mac = createDigest(pki.hashAlgorithm);
			if (pki.blockSize != cipher.getBlockSize()) {
				throw new UnsupportedCryptographyException();
			}
			if (pki.hashSize != mac.getDigestLength()) {
				throw new UnsupportedCryptographyException();
			}

			// Initial hash H0 = hash(salt || password).
			mac.update(pki.saltValue);
			mac.update(passwordBytes);
			byte[] hash = mac.digest();

			byte[] iterInt = new byte[4];
			// Round i replaces H with hash(LE32(i) || H), digesting in place into hash. A
			// spinCount of 0 leaves H0 unchanged.
			for (int i = 0; i < pki.spinCount; i += 1) {
				LittleEndian.putInt(iterInt, 0, i);
				mac.update(iterInt);
				mac.update(hash);
				mac.digest(hash, 0, hash.length);
			}

			// Key = hash(H || block key) fitted to pki.keyBits. The IV is the salt fitted to
			// blockSize, because expandKey with a null block key does not hash.
			byte[] blockKey = hashWithPadding(mac, hash, VERIFIER_INPUT_BLOCK, pki.keyBits);
			byte[] key = expandKey(mac, pki.saltValue, null, pki.blockSize);
			cipher.init(Cipher.DECRYPT_MODE, createKeySpec(pki.cipherAlgorithm, blockKey), new IvParameterSpec(key));
			byte[] verifierHashInput = cipher.doFinal(pki.encryptedVerifierHashInput);

			blockKey = hashWithPadding(mac, hash, VERIFIER_VALUE_BLOCK, pki.keyBits);
			key = expandKey(mac, pki.saltValue, null, pki.blockSize);
			cipher.init(Cipher.DECRYPT_MODE, createKeySpec(pki.cipherAlgorithm, blockKey), new IvParameterSpec(key));
			byte[] verifierHashValue = cipher.doFinal(pki.encryptedVerifierHashValue);

			// Hashing the decrypted verifier input must reproduce the decrypted verifier value; a
			// mismatch means the password is wrong.
			byte[] expectedHashValue = mac.digest(verifierHashInput);
			// the decrypted hash is padded to whole cipher blocks
			if (!Arrays.equals(expectedHashValue, Arrays.copyOf(verifierHashValue, expectedHashValue.length))) {
				throw new InvalidPasswordException();
			}

			// This step uses keyData's keyBits rather than pki.keyBits, because the value it
			// decrypts is the key the constructor uses for the package cipher.
			blockKey = hashWithPadding(mac, hash, KEY_VALUE_BLOCK, keyBits);
			key = expandKey(mac, pki.saltValue, null, pki.blockSize);
			cipher.init(Cipher.DECRYPT_MODE, createKeySpec(pki.cipherAlgorithm, blockKey), new IvParameterSpec(key));
			return cipher.doFinal(pki.encryptedKeyValue);
		} catch (DigestException e) {
			throw new UnsupportedCryptographyException(e);
		} catch (InvalidKeyException e) {
			throw new UnsupportedCryptographyException(e);
		} catch (InvalidAlgorithmParameterException e) {
			throw new UnsupportedCryptographyException(e);
		} catch (IllegalBlockSizeException e) {
			throw new UnsupportedCryptographyException(e);
		} catch (BadPaddingException e) {
			throw new UnsupportedCryptographyException(e);
		}
	}

	/**
	 * For CBC and CFB chaining, AES and DES map to NoPadding transformations, so input must
	 * already be block-aligned. Any other name or chaining falls back to Cipher.getInstance(name),
	 * which uses the provider's default mode and padding. Failed lookups become
	 * UnsupportedCryptographyException.
	 */
	private static Cipher createCipher(String name, String chaining) throws UnsupportedCryptographyException {
		try {
			if ("ChainingModeCBC".equals(chaining)) {
				if ("AES".equals(name)) {
					return Cipher.getInstance("AES/CBC/NoPadding");
				} else if ("DES".equals(name)) {
					return Cipher.getInstance("DES/CBC/NoPadding");
				}
			} else if ("ChainingModeCFB".equals(chaining)) {
				if ("AES".equals(name)) {
					return Cipher.getInstance("AES/CFB/NoPadding");
				} else if ("DES".equals(name)) {
					return Cipher.getInstance("DES/CFB/NoPadding");
				}
			}
			return Cipher.getInstance(name);
		} catch (NoSuchAlgorithmException e) {
			throw new UnsupportedCryptographyException(e);
		} catch (NoSuchPaddingException e) {
			throw new UnsupportedCryptographyException(e);
		}
	}

	/**
	 * Returns keyBits/8 bytes of hash(hash || blockKey). With SHA-1 (20 bytes) and keyBits 128,
	 * the digest is cut to 16 bytes. With keyBits 256, the 32-byte result holds the 20 digest
	 * bytes followed by twelve 0x36 bytes, because digest(result, 0, byteSize) writes only the
	 * digest length.
	 */
	private static byte[] hashWithPadding(MessageDigest mac, byte[] hash, byte[] blockKey, int keyBits) throws DigestException {
		int byteSize = keyBits >> 3;
		byte[] result = new byte[byteSize];

		mac.update(hash);
		mac.update(blockKey);
		if (byteSize < mac.getDigestLength()) {
			System.arraycopy(mac.digest(), 0, result, 0, byteSize);
		} else {
			Arrays.fill(result, (byte) 0x36);
			mac.digest(result, 0, byteSize);
		}
		return result;
	}

	/**
	 * Builds a blockSize-byte IV. With a block key it first hashes hashValue || blockKey;
	 * otherwise it uses hashValue as given. The bytes are then truncated to blockSize or padded
	 * with 0x36. A 20-byte SHA-1 digest is cut to 16 for AES, and a 16-byte salt is copied
	 * unchanged.
	 */
	private static byte[] expandKey(MessageDigest mac, byte[] hashValue, byte[] blockKey, int blockSize) {
		byte[] key = new byte[blockSize];
		Arrays.fill(key, (byte) 0x36);
		if (blockKey != null) {
			mac.update(hashValue);
			mac.update(blockKey);
			hashValue = mac.digest();
		}
		System.arraycopy(hashValue, 0, key, 0, Math.min(hashValue.length, blockSize));
		return key;
	}

	private static SecretKeySpec createKeySpec(String algorithm, byte[] secretKey) {
		if ("AES".equals(algorithm)) {
			return new SecretKeySpec(secretKey, "AES");
		} else if ("DES".equals(algorithm)) {
			return new SecretKeySpec(secretKey, "DES");
		} else {
			return new SecretKeySpec(secretKey, algorithm);
		}
	}

	/**
	 * Maps the format's hash names to JCA names. Only SHA-1 is renamed, to SHA1; other names pass
	 * through, and an unknown name throws UnsupportedCryptographyException.
	 */
	private static MessageDigest createDigest(String algorithm) throws UnsupportedCryptographyException {
		try {
			if ("SHA-1".equals(algorithm)) {
				return MessageDigest.getInstance("SHA1");
			} else if ("SHA256".equals(algorithm)) {
				return MessageDigest.getInstance("SHA256");
			} else if ("SHA384".equals(algorithm)) {
				return MessageDigest.getInstance("SHA384");
			} else if ("SHA512".equals(algorithm)) {
				return MessageDigest.getInstance("SHA512");
			} else if ("MD5".equals(algorithm)) {
				return MessageDigest.getInstance("MD5");
			}
			return MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			throw new UnsupportedCryptographyException(e);
		}
	}

	/**
	 * Plaintext size read from the stream header, narrowed to int.
	 */
	@Override
	public final int getSize() {
		return (int) totalSize;
	}

	/**
	 * Each call wraps the one DecryptingInputStream built in the constructor, limited to totalSize
	 * so that bytes past the stored size, such as block padding, are not returned.
	 */
	@Override
	public final SeekableStream openStream() throws IOException {
		return new BoundedInputStream(encrypted, totalSize);
	}

	/**
	 * 真正的解密流。
	 */
	private static final class DecryptingInputStream extends SeekableStream {

		/**
		 * Starts at segment 0. initBlockCipher sets up the IV for index 0 and leaves blockCounter
		 * at 1, and a full 4096 bytes remain in the segment. Any failure during setup becomes
		 * UnsupportedCryptographyException.
		 */
		public DecryptingInputStream(SeekableStream stream, MessageDigest mac, Cipher cipher,
		                             SecretKeySpec key, byte[] keySalt) {
			this.source = stream;
			this.digest = mac;
			this.cipher = cipher;
			this.keySpec = key;
			this.salt = keySalt;
			this.blockCounter = 0;
			this.blockRemaining = 0;
			this.position = 0;
			try {
				initBlockCipher();
				this.blockRemaining = 4096;
			} catch (Exception e) {
				throw new UnsupportedCryptographyException();
			}
		}

		/**
		 * Returns the next decrypted byte and refills outBuffer once it is drained. Each refill
		 * reads up to 4096 bytes and repeats until the cipher yields output or the source ends,
		 * because a block cipher can hold back input until a whole block arrives.
		 */
		@Override
		public int read() throws IOException {
			while (!eof) {
				if (outPos < outLength) {
					position += 1;
					return outBuffer[outPos++] & 255;
				} else {
					outPos = 0;
					outLength = 0;
					while (outLength == 0) {
						int maxOutputSize = cipher.getOutputSize(inBuffer.length);
						// Sized from a full inBuffer so that update and doFinal never write past
						// the end.
						if (outBuffer == null || outBuffer.length < maxOutputSize) {
							outBuffer = new byte[maxOutputSize];
						}
						int len = source.read(inBuffer);
						// At end of input, doFinal flushes what the cipher still holds and eof
						// stops further refills; bytes left in outBuffer are served after the
						// loop.
						if (len == -1) {
							try {
								outLength += cipher.doFinal(outBuffer, 0);
							} catch (Exception e) {
								throw new IOException(e.getMessage());
							}
							eof = true;
							break;
						} else {
							try {
								if (len <= blockRemaining) {
									outLength += cipher.update(inBuffer, 0, len, outBuffer, 0);
									blockRemaining -= len;
								} else {
									// The read crosses a segment boundary. The tail is finished
									// with doFinal, the cipher is re-keyed with the next segment's
									// IV, and the rest goes to the new segment. With
									// blockRemaining 1000 and len 4096, 1000 bytes close the
									// segment and 3096 start the next, leaving 1000. When
									// blockRemaining is 0, as after a repositioning seek, only the
									// re-key happens.
									if (blockRemaining > 0) {
										outLength += cipher.update(inBuffer, 0, blockRemaining, outBuffer, 0);
										outLength += cipher.doFinal(outBuffer, outLength);
									}
									initBlockCipher();

									int remainingLen = len - blockRemaining;
									outLength += cipher.update(inBuffer, blockRemaining, remainingLen, outBuffer, outLength);
									blockRemaining = 4096 - remainingLen;
								}
							} catch (Exception e) {
								throw new UnsupportedCryptographyException(e);
							}
						}
					}
				}
			}
			if (outPos == outLength) {
				return -1;
			} else {
				position += 1;
				return (outBuffer[outPos++] & 255);
			}
		}

		@Override
		public final void close() throws IOException {
			source.close();
		}

		/**
		 * The IV for segment n is hash(salt || LE32(n)) fitted to the block size. The
		 * post-increment keeps blockCounter one past the segment being decrypted, which seek
		 * relies on.
		 */
		private void initBlockCipher() throws InvalidKeyException, InvalidAlgorithmParameterException {
			LittleEndian.putInt(blockBytes, 0, blockCounter++);
			cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(expandKey(digest, salt, blockBytes, cipher.getBlockSize())));
		}

		@Override
		public final long length() throws IOException {
			// Excludes the 8-byte size header at the start of the source.
			return source.length() - 8;
		}

		@Override
		public final long position() {
			return position;
		}

		/**
		 * Inside the segment now being decoded (block + 1 == blockCounter), seek moves forward by
		 * skipping, or backward by moving outPos when the target is still in outBuffer. Otherwise,
		 * including a rewind past outBuffer, it moves the source to the segment start plus the
		 * 8-byte header, clears the buffers, sets blockCounter to the segment index so the next
		 * read re-keys for it, and skips the remainder. For example, pos 10000 gives segment 2,
		 * source offset 8200 and remainder 1808.
		 */
		@Override
		public final void seek(final long pos) throws IOException {
			if (pos < 0 || pos > source.length()) {
				throw new IOException();
			}
			int block = (int) (pos / 4096);
			if (block + 1 == blockCounter) {
				long toSkip = pos - position;
				if (toSkip == 0) {
					return;
				} else if (toSkip > 0) {
					if (skip(toSkip) == toSkip) {
						return;
					}
					throw new IOException();
				} else {
					int newOffset = (int)(toSkip + outPos);
					if (newOffset >= 0) {
						outPos = newOffset;
						position = (int)pos;
						return;
					}
				}
			}
			int blockStart = 4096 * block;
			long remainder = pos - blockStart;
			source.seek(blockStart + 8);
			blockRemaining = 0;
			outLength = 0;
			outPos = 0;
			eof = false;
			blockCounter = block;
			position = blockStart;
			if (skip(remainder) == remainder)
				return;
			throw new IOException();
		}

		/**
		 * A source read never exceeds one segment, so read handles at most one boundary per
		 * refill.
		 */
		private final byte[] inBuffer = new byte[4096];
		private byte[] outBuffer;
		private int outLength;
		private int outPos;
		private boolean eof;
		private SeekableStream source;
		private final MessageDigest digest;
		private Cipher cipher;
		private final SecretKeySpec keySpec;
		private final byte[] salt;
		private int blockCounter;
		private int blockRemaining;
		/**
		 * Count of decrypted bytes handed out, kept in step by read and seek.
		 */
		private int position;
		private byte[] blockBytes = new byte[4];
	}

	/**
	 * Plaintext length taken from the first 8 bytes of the encrypted stream.
	 */
	private long totalSize;
	/**
	 * Shared by every stream that openStream returns.
	 */
	private SeekableStream encrypted;
}

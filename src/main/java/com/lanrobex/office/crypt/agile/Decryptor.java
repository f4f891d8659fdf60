/*
 * Decrypts a password-protected document stored as AES in ECB mode without padding. The
 * constructor derives the key with PasswordKeyDeriver and rejects a wrong password by comparing
 * the SHA-1 of the decrypted verifier with the decrypted verifier hash. It then reads the 8-byte
 * little-endian plaintext length from the source. openStream resets the single shared cipher and
 * returns a DecryptingStream over the same source, bounded by that length, which decrypts one
 * block at a time and can seek.
 */
package com.lanrobex.office.crypt.agile;

import com.lanrobex.office.crypto.EncryptionVerifier;
import com.lanrobex.office.error.FileCorruptedException;
import com.lanrobex.office.error.InvalidPasswordException;
import com.lanrobex.office.error.UnsupportedCryptographyException;
import com.lanrobex.office.io.BoundedInputStream;
import com.lanrobex.office.stream.SeekableStream;
import com.lanrobex.office.guid.util.LittleEndian;
import com.lanrobex.progress.ProgressMonitor;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

public final class Decryptor extends EncryptedDocument {
	
	private byte[] secretKey;
	private MessageDigest digest;
	private Cipher cipher;
	private SeekableStream inputStream;
	private long length;
	
	public Decryptor(EncryptionInfo info, String password, SeekableStream inputStream, Callback callback) throws UnsupportedCryptographyException, InvalidPasswordException, IOException {
		ProgressMonitor progress = null;
		if (callback != null) {
			progress = new ProgressMonitor() {
			};
		}
		
		try {
			cipher = Cipher.getInstance("AES/ECB/NoPadding");
			digest = MessageDigest.getInstance("SHA-1");
		} catch (Exception e) {
			throw new UnsupportedCryptographyException(e);
		}
		
		// The header key size is in bits and the shift turns it into bytes, so 256 becomes 32.
		secretKey = PasswordKeyDeriver.deriveKey(info.verifier.salt, digest, password, progress,
				info.verifier.verifierHashSize, info.header.keySize >> 3);
		
		EncryptionVerifier v = info.verifier;
		
		initCipher();
		byte[] verifier = cipher.update(v.encryptedVerifier);
		byte[] verifierHash = cipher.update(v.encryptedVerifierHash);
		byte[] computedHash = digest.digest(verifier);
		boolean verified = true;
		// Only the first 20 bytes, the SHA-1 length, are compared; the decrypted hash field is
		// longer because it fills whole AES blocks.
		for (int i = 0; i < computedHash.length; i++) {
			if (computedHash[i] != verifierHash[i]) {
				verified = false;
				break;
			}
		}
		if (!verified) {
			throw new InvalidPasswordException();
		}
		
		this.inputStream = inputStream;
		// Reading the size leaves the source at the first ciphertext block, which is why
		// DecryptingStream offsets seeks and length by 8.
		length = LittleEndian.readLong(inputStream);
		if (length < 0) {
			throw new FileCorruptedException();
		}
	}
	
	private void initCipher() throws UnsupportedCryptographyException {
		try {
			Key key = new SecretKeySpec(secretKey, "AES");
			cipher.init(Cipher.DECRYPT_MODE, key);
		} catch (InvalidKeyException e) {
			throw new UnsupportedCryptographyException(e);
		}
	}
	
	@Override
	public SeekableStream openStream() throws IOException {
		initCipher();
		// Passing length bounds the returned stream to the plaintext size read in the constructor.
		return new BoundedInputStream(new DecryptingStream(inputStream, cipher), length);
	}

	@Override
	public int getSize() {
		return (int) length;
	}
	
	/**
	 * outb holds one decrypted block, outPos is the next byte to return and outLimit the count of
	 * valid bytes in it; position counts plaintext bytes handed out so far.
	 */
	private static final class DecryptingStream extends SeekableStream {

		private SeekableStream source;
		private final Cipher cipher;
		private int blockSize;
		private byte[] inb;
		private byte[] outb;
		private int outLimit;
		private int outPos;
		private boolean finished;
		private long position;
		
		public DecryptingStream(SeekableStream source, Cipher cipher) {
			this.source = source;
			this.position = 0;
			this.cipher = cipher;
			this.blockSize = cipher.getBlockSize();
			this.inb = new byte[blockSize];
			this.outb = new byte[blockSize];
			outLimit = 0; outPos = 0;
			finished = false;
		}

		@Override
		public int read() throws IOException {
			while (!finished) {
				if (outPos < outLimit) {
					position++;
					return outb[outPos++] & 0xFF;
				} else {
					outPos = 0;
					outLimit = 0;
					int r;
					int inPos = 0;
					// Reads repeat until a full block arrives, since one read may return fewer
					// bytes; at end of source doFinal is called, and after that only what outb
					// then holds is returned.
					do {
						r = source.read(inb, inPos, blockSize - inPos);
						if (r == -1) {
							try {
								outLimit = cipher.doFinal(outb, 0);
							} catch (Exception e) {
								throw new IOException(e.getMessage());
							}
							finished = true;
							break;
						} else {
							inPos += r;
						}
					} while (inPos != blockSize);
					if (finished) {
						continue;
					}
					try {
						outLimit = cipher.update(inb, 0, blockSize, outb, 0);
					} catch (ShortBufferException e) {
						throw new IOException(e.getMessage());
					}
				}
			}
			if (outPos == outLimit) {
				return -1;
			} else {
				position++;
				return outb[outPos++] & 0xFF;
			}
		}

		@Override
		public void close() throws IOException {
			source.close();
		}

		@Override
		public long length() throws IOException {
			// the source starts with an 8-byte size field
			return source.length() - 8;
		}

		@Override
		public long position() throws IOException {
			return position;
		}

		@Override
		public void seek(long pos) throws IOException {
			long delta = position - pos;
			if (delta == 0) {
				return;
			}
			// margin is where pos lies in the current buffer: with outPos 10 and position 1000,
			// seeking to 995 gives delta 5 and margin 5, so only outPos moves.
			int margin = (int) (outPos - delta);
			if (margin < outLimit && margin >= 0) {
				outPos = margin;
				position = pos;
			} else {
				// Otherwise restart at the enclosing block: pos 1000 with 16-byte blocks gives
				// intoBlock 8 and blockFloor 992, so the source seeks to 1000, past the size
				// field, and 8 bytes are skipped; ECB decrypts each block alone, so the cipher
				// needs no reset.
				int intoBlock = (int) (pos % cipher.getBlockSize());
				int blockFloor = (int) (pos - intoBlock);

				finished = false;
				outLimit = 0;
				outPos = 0;
				source.seek(blockFloor + 8);
				skip(intoBlock);
				// Assigned after skip so position ends at pos whatever the skipped reads counted.
				position = pos;
			}
		}
		
	}
	
}

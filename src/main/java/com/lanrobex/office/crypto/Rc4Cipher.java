/*
 * Implements RC4 as an output sink that XORs data in place with the keystream, so one call both
 * encrypts and decrypts. Subclasses key each block through setKey, and writeBytes then carries on
 * from the saved indices, so several calls act as one long call.
 */
package com.lanrobex.office.crypto;

import com.lanrobex.office.crypt.EncryptedOutput;
import com.lanrobex.office.crypt.OutputSink;

/**
 * <p>
 * Class for RC4 encryption implementation.
 */
public abstract class Rc4Cipher implements OutputSink {

	private CipherState state;

	private byte[] oneByte = new byte[1];

	protected Rc4Cipher() {
		state = new CipherState();
	}

	/**
	 * The key bytes repeat over keylen, so a 5-byte key is cycled about 51 times across the 256
	 * steps.
	 */
	protected final void setKey(byte[] key, int keylen) {
		CipherState state = this.state;

		byte[] sbox = state.sbox;

		for (int i = 0; i < 256; i++) {
			sbox[i] = (byte) i;
		}

		state.i = 0;
		state.j = 0;

		int keyIndex = 0;
		int j = 0;

		for (int i = 0; i < 256; i++) {
			final int keyByteUnsigned = (key[keyIndex] & 0xff);
			j = (j + keyByteUnsigned + sbox[i]) & 0xff;

			// swap(i,j)
			{
				byte swap = sbox[i];
				sbox[i] = sbox[j];
				sbox[j] = swap;
			}
			keyIndex++;
			keyIndex %= keylen;
		}
	}

	@Override
	public final void writeBytes(byte[] buf, int ofs, int cb) {
		CipherState state = this.state;

		int i = state.i, j = state.j;

		byte[] sbox = state.sbox;

		for (int index = 0; index < cb; ++index) {
			i = (i + 1) & 0xff;
			// sbox[i] is a signed byte, but masking with 0xff gives the sum modulo 256: a stored
			// -1 (255) plus 3 gives 2.
			j = (sbox[i] + j) & 0xff;

			// swap(i,j)
			{
				byte swap = sbox[i];
				sbox[i] = sbox[j];
				sbox[j] = swap;
			}

			// encrypt the data
			buf[ofs + index] ^= sbox[(sbox[i] + sbox[j]) & 0xff];
		}

		state.i = i;
		state.j = j;
	}

	@Override
	public final void skip(int cb) {
		while (cb-- > 0) {
			writeBytes(oneByte, 0, 1);
		}
	}

	public abstract EncryptedOutput getSink();

}

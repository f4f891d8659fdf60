/*
 * Feeds bytes to an Rc4Md5Cipher in 1024-byte blocks, calling beginBlock with the next block index
 * each time a block fills. skip advances by pushing zero bytes through the same path one at a
 * time.
 */
package com.lanrobex.office.crypt;

import com.lanrobex.office.crypto.Rc4KeyData;
import com.lanrobex.office.crypto.Rc4Md5Cipher;

public final class ChunkedOutput {
	public ChunkedOutput(String password, Rc4KeyData keyData, boolean enabled) {
		sink = new Rc4Md5Cipher(password, keyData, false);
		blockIndex = 0;
		startBlock();
	}

	public final void encrypt(byte[] b, int start, int length) {
		while (length > 0) {
			// A write that crosses a block boundary is split. With 1000 bytes left and length
			// 1500, 1000 bytes go to block n and the other 500 start block n+1.
			int l = Math.min(length, blockRemaining);
			sink.writeBytes(b, start, l);
			start += l;
			length -= l;
			blockRemaining -= l;
			if (blockRemaining <= 0) {
				blockIndex += 1;
				startBlock();
			}
		}
	}

	private void startBlock() {
		sink.beginBlock(blockIndex);
		blockRemaining = 1024;
	}

	public final void skip(int count) {
		while (count > 0) {
			count -= 1;
			encrypt(zeroBuf, 0, 1);
		}
	}

	private Rc4Md5Cipher sink;

	private int blockIndex;

	private short blockRemaining;

	private byte[] zeroBuf = new byte[1];
}

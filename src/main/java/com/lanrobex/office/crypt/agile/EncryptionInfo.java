/*
 * Parses and validates encryption settings read from a stream in a fixed order: a flags word, the
 * header, then the verifier. It rejects any algorithm, key size, hash id or verifier hash size
 * other than those Decryptor handles.
 */
package com.lanrobex.office.crypt.agile;

import com.lanrobex.office.crypto.EncryptionHeader;
import com.lanrobex.office.crypto.EncryptionVerifier;
import com.lanrobex.office.error.FileCorruptedException;
import com.lanrobex.office.error.UnsupportedCryptographyException;
import com.lanrobex.office.guid.util.LittleEndian;

import java.io.IOException;
import java.io.InputStream;

public final class EncryptionInfo {

	public final EncryptionHeader header;
	public final EncryptionVerifier verifier;
	
	public EncryptionInfo(InputStream re) throws FileCorruptedException, IOException {
		checkFlags(LittleEndian.readInt(re));
		header = new EncryptionHeader(re);
		checkFlags(header.headerSize);
		
		int requiredKeySize;
		// Each accepted algId fixes a key size in bits, which the header must repeat exactly.
		switch (header.algId) {
			case 0x660E:
				requiredKeySize = 128;
				break;
			case 0x660F:
				requiredKeySize = 192;
				break;
			case 0x6610:
				requiredKeySize = 256;
				break;
			default:
				throw new FileCorruptedException();
		}
		if (header.keySize != requiredKeySize) {
			throw new FileCorruptedException();
		}
		
		if (header.hashAlgId != 0x8004) {
			throw new FileCorruptedException();
		}
		
		verifier = new EncryptionVerifier(re, 20 + 12);
		
		if (verifier.verifierHashSize != 20) {
			throw new FileCorruptedException();
		}
	}
	
	private static void checkFlags(int flags) throws FileCorruptedException {
		// Bits 0x04 and 0x20 must be set and 0x08 and 0x10 clear, so 0x24 passes and 0x34 fails;
		// bits outside the mask are ignored.
		if ((flags & 0x3c) != 0x24) {
			throw new UnsupportedCryptographyException();
		}
	}
	
}

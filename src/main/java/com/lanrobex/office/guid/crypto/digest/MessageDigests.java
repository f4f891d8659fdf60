package com.lanrobex.office.guid.crypto.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Digests by algorithm name, such as "MD5" or "SHA-1". */
public final class MessageDigests {
	private MessageDigests() {
	}

	/** A new digest of the algorithm; an unknown name raises NoSuchAlgorithmException. */
	public static MessageDigest get(String algorithm) throws NoSuchAlgorithmException {
		return MessageDigest.getInstance(algorithm);
	}
}

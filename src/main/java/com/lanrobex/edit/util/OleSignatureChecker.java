package com.lanrobex.edit.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Signature checker for OLE files
 */
public final class OleSignatureChecker {
	/**
	 * check whether a file is a OLE file or not.
	 */
	public static boolean isOleFile(InputStream fio) throws IOException {
		// 第0字节开始的8个字节
		byte[] ole = { (byte) 208, (byte) 207, (byte) 17, (byte) 224,
				(byte) 161, (byte) 177, (byte) 26, (byte) 225 };
		byte[] flag = new byte[8];
		// Reads from the stream's current position and consumes those bytes, so the stream is not
		// rewound afterwards.
		fio.read(flag);
		return Arrays.equals(ole, flag);
	}
}

package com.lanrobex.office.util2;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;

public class TextEncodings {
	/**
	 * Results from a byte-order mark lookup.
	 */
	public static final class BomResult {
		/** Encoding found by the BOM search. */
		public String encoding;

		/** Length of the discovered byte-order mark. */
		public int bomLength;
	}

	private TextEncodings() {
		// Not meant to be instantiated.
	}

	/**
	 * A null or unsupported name falls back to the locale charset, and then to the platform
	 * default's display name.
	 */
	public static String resolveCharset(String charset) {
		if (charset == null || !Charset.isSupported(charset)) {
			charset = CharsetLookup.getLocaleCharset();
			if (!Charset.isSupported(charset)) {
				charset = Charset.defaultCharset().displayName();
			}
		}
		return charset;
	}
	
	/**
	 * Performs a simple search for a byte-order mark at the file's beginning.
	 * 
	 * @param input
	 *            The file to read from.
	 * @param result
	 *            The object that will hold the results.
	 * @param fallbackToDefault
	 *            Not used.
	 */
	public static final void detectEncoding(final RandomAccessFile input,
			final BomResult result, boolean fallbackToDefault)
			throws IOException {
		// Reads up to three bytes. End of file counts as zero bytes. The file pointer moves past
		// every byte read, which may be beyond the BOM, so callers reposition using bomLength.
		byte[] bytes = new byte[3];
		int actual = input.read(bytes);
		if (actual < 0) {
			actual = 0;
		}

		assert result != null;
		result.encoding = null;
		result.bomLength = 0;

		// Byte-order marks checked: FF FE is UTF-16LE, FE FF is UTF-16BE, EF BB BF is UTF-8.
		if (actual >= 2) {
			int u8_0 = (bytes[0] & 255);
			int u8_1 = (bytes[1] & 255);
			if (u8_0 == 255 && u8_1 == 254) {
				result.encoding = "UTF-16LE";
				result.bomLength = 2;
			} else if (u8_0 == 254 && u8_1 == 255) {
				result.encoding = "UTF-16BE";
				result.bomLength = 2;
			} else if (u8_0 == 239 && u8_1 == 187 && actual >= 3
					&& (bytes[2] & 255) == 191) {
				result.encoding = "UTF-8";
				result.bomLength = 3;
			}
		}

		// When no BOM is found, encoding is still null here, so resolveCharset substitutes the
		// locale charset.
		result.encoding = resolveCharset(result.encoding);
	}
}

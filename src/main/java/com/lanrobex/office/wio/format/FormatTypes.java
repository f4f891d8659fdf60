package com.lanrobex.office.wio.format;

import com.lanrobex.storage.CompoundDocument;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * The file formats the Word editor reads and writes, told apart by their first bytes.
 */
public final class FormatTypes {

	public enum DocumentFormat {
		UNKNOWN, DOC, DOCX, PLAIN_TEXT
	}

	private FormatTypes() {
	}

	/**
	 * An OLE file is a DOC, or an encrypted DOCX when it holds an encrypted package; a ZIP file is a
	 * DOCX; any other file is plain text, unless its name says it is a Word file.
	 */
	public static DocumentFormat detectFormat(File file) throws FileNotFoundException {
		byte[] head = new byte[8];
		int n = 0;
		InputStream in = new FileInputStream(file);
		try {
			int r;
			while (n < head.length && (r = in.read(head, n, head.length - n)) > 0) {
				n += r;
			}
		} catch (IOException e) {
			return DocumentFormat.UNKNOWN;
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
		if (n >= 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4) {
			return DocumentFormat.DOCX;
		}
		if (n == 8 && (head[0] & 0xFF) == 0xD0 && (head[1] & 0xFF) == 0xCF && head[2] == 0x11
				&& (head[3] & 0xFF) == 0xE0) {
			try {
				CompoundDocument ole = CompoundDocument.open(file);
				if (ole.getEntries().containsKey("EncryptedPackage")) {
					return DocumentFormat.DOCX;
				}
				return ole.getEntries().containsKey("WordDocument") ? DocumentFormat.DOC : DocumentFormat.UNKNOWN;
			} catch (IOException e) {
				return DocumentFormat.UNKNOWN;
			}
		}
		String name = file.getName().toLowerCase(Locale.US);
		if (name.endsWith(".doc") || name.endsWith(".docx")) {
			return DocumentFormat.UNKNOWN;
		}
		return DocumentFormat.PLAIN_TEXT;
	}
}

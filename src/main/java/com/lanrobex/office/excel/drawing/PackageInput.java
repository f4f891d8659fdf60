package com.lanrobex.office.excel.drawing;

import com.lanrobex.zip.PackagePartReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;

/** An xlsx package read part by part: openEntry makes a part the one that read and parsers read. */
public final class PackageInput {
	private PackagePartReader zip;
	private InputStream current;

	public void open(String path) throws IOException {
		zip = PackagePartReader.open(new File(path));
	}

	/** Opens the part with this name (no leading '/'); false when the package has none. */
	public boolean openEntry(String name) {
		ZipEntry entry = zip.getEntry(name);
		if (entry == null) {
			return false;
		}
		try {
			InputStream next = new BufferedInputStream(zip.getInputStream(entry));
			closeQuietly(current);
			current = next;
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	InputStream getStream() {
		return current;
	}

	private static void closeQuietly(InputStream in) {
		if (in == null) {
			return;
		}
		try {
			in.close();
		} catch (IOException ignored) {
		}
	}

	/** Closes the package file, and with it the open part. */
	public void close() {
		try {
			zip.close();
		} catch (IOException ignored) {
		}
	}

	/** The next byte of the open part, -1 at its end. */
	public int read() throws IOException {
		return current.read();
	}
}

package com.lanrobex.verify;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public final class FileVerifier {
	private FileVerifier() {
	}

	/** True when the file is a whole APK: a readable zip that holds AndroidManifest.xml. */
	public static boolean verify(File file) throws IOException {
		ZipFile zip;
		try {
			zip = new ZipFile(file);
		} catch (ZipException e) {
			return false;
		}
		try {
			return zip.getEntry("AndroidManifest.xml") != null;
		} finally {
			zip.close();
		}
	}
}

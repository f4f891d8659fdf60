package com.lanrobex.util;

import android.net.Uri;
import android.os.Environment;

public final class FileUtils {
	private FileUtils() {
	}

	/** The storage root (the device's external storage), with a trailing slash. */
	public static String getStorageRoot() {
		return Environment.getExternalStorageDirectory().getPath() + "/";
	}

	public static boolean isFileUri(Uri uri) {
		return uri != null && "file".equalsIgnoreCase(uri.getScheme());
	}

	/** Equal URIs, or both null. */
	public static boolean uriEquals(Uri a, Uri b) {
		return a == null ? b == null : a.equals(b);
	}

	/** True for a copy kept in a document's temp dir (see com.lanrobex.storage.PathUtil). */
	public static boolean isTemporaryFile(Uri uri) {
		return isFileUri(uri) && uri.getPath().contains("/files/temp/");
	}
}

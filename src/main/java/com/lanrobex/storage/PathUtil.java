package com.lanrobex.storage;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Maps documents to their temp directories ({@link DocumentSource}). A document's temp directory
 * mirrors the document's own path under the app's data dir, so it keeps the document's name and
 * extension, and opening the same path again gives the same directory.
 */
public final class PathUtil {
	private PathUtil() {
	}

	/** The temp directory for the document at documentPath, made if missing. */
	public static DocumentSource getSource(Context context, String documentPath) {
		File dir = new File(DirectoryUtils.getDataDir(context), "temp" + new File(documentPath).getAbsolutePath());
		dir.mkdirs();
		return new DocumentSource(dir);
	}

	/** The source of an existing temp path, as handed to an editor in its TEMP_PATH extra. */
	public static DocumentSource getSource(String tempPath) {
		return new DocumentSource(new File(tempPath));
	}

	public static DocumentSource createDocumentSource(String tempPath) {
		return getSource(tempPath);
	}

	public static DocumentSource documentSourceFor(String tempPath) {
		return getSource(tempPath);
	}

	/** The MIME type that the path's extension stands for, or null. */
	public static String getMimeType(String path) {
		if (path == null) {
			return null;
		}
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot == -1 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
	}
}

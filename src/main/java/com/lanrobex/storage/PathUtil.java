package com.lanrobex.storage;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Arrays;
import java.util.List;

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

	/**
	 * The MIME type that the path's extension stands for, or null: the types the explorer opens
	 * these files with first, where they differ from the system's.
	 */
	public static String getMimeType(String path) {
		if (path == null) {
			return null;
		}
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		if (dot == -1) {
			return null;
		}
		String extension = name.substring(dot + 1).toLowerCase();
		int own = OWN_EXTENSIONS.indexOf(extension);
		return own != -1 ? OWN_TYPES.get(own) : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	}

	private static final List<String> OWN_EXTENSIONS = Arrays.asList("mht", "rtf", "chm");
	private static final List<String> OWN_TYPES = Arrays.asList("message/rfc822", "application/rtf", "application/vnd.lanrobex-chm");
}

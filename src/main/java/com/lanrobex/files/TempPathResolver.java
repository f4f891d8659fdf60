package com.lanrobex.files;

import java.io.File;

/**
 * Turns the TEMP_PATH extra that a launcher hands to an entry screen into the temp directory's
 * absolute path.
 */
public final class TempPathResolver {
	private TempPathResolver() {
	}

	/** Null when no temp path was given. */
	public static String resolve(String tempPath) {
		return tempPath == null ? null : new File(tempPath).getAbsolutePath();
	}
}

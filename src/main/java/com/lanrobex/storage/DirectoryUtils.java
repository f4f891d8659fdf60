package com.lanrobex.storage;

import android.content.Context;

public final class DirectoryUtils {
	private DirectoryUtils() {
	}

	/** The app's private data folder. */
	public static String getDataDir(Context context) {
		return context.getFilesDir().getPath();
	}
}

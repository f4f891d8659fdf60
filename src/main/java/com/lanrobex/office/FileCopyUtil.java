package com.lanrobex.office;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Questions about the files the app ships.
 */
public final class FileCopyUtil {
	private FileCopyUtil() {
	}

	/** Whether the app's assets hold the named file. */
	public static boolean hasAsset(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			in.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}

package com.lanrobex.util;

import android.net.Uri;

public final class UriUtil {
	private UriUtil() {
	}

	/** Null for a null string. */
	public static Uri parseUri(String text) {
		return text == null ? null : Uri.parse(text);
	}
}

// Stand-in for the Google Docs (GData) client library (the service can't be had here): string checks.
package com.google.gdata.util.common.base;

public final class StringUtil {
	/** True for null or "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}

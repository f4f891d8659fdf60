package com.lanrobex.office.powerpoint.util;

/**
 * Text of formulas as it is shown.
 */
public final class BuildContext {
	private BuildContext() {
	}

	/**
	 * The text with \\uXXXX escapes turned into their characters and a minus sign for '-'.
	 */
	public static String toDisplayText(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u') {
				try {
					out.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
					i += 5;
					continue;
				} catch (NumberFormatException e) {
					// not an escape: kept as it is
				}
			}
			out.append(c == '-' ? '\u2212' : c);
		}
		return out.toString();
	}
}

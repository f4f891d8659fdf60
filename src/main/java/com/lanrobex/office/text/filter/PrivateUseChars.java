/*
 * Symbol constants and range tests for Private Use Area code units, U+E000 through U+F8FF.
 */
package com.lanrobex.office.text.filter;

public final class PrivateUseChars
{
	public static final CharSequence asteriskSymbol = "*";

	public static final CharSequence triangleSymbol = "\u25b2";

	public static final boolean isPrivateUseChar(final char codeUnit)
	{
		return (codeUnit >= 0xE000) && (codeUnit <= 0xF8FF);
	}

	public static final boolean isPrivateUseCharAfterFirstThree(
			final char codeUnit)
	{
		// The same range without U+E000 through U+E002.
		return (codeUnit >= 0xE003) && (codeUnit <= 0xF8FF);
	}
}

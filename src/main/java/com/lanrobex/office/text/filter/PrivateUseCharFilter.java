/*
 * Input filter that removes Private Use Area characters from text entering an editable field.
 * Android passes the incoming range, and returning null accepts it unchanged while returning a
 * builder replaces it. One shared instance comes from getInstance.
 */
package com.lanrobex.office.text.filter;

import android.text.InputFilter;
import android.text.Spanned;

public final class PrivateUseCharFilter implements InputFilter
{
	private static PrivateUseCharFilter instance;

	public static PrivateUseCharFilter getInstance()
	{
		if (instance == null)
		{
			instance = new PrivateUseCharFilter();
		}
		return instance;
	}

	private PrivateUseCharFilter()
	{
	}

	@Override
	public final CharSequence filter(final CharSequence source, final int start,
                                     final int end, final Spanned currentContent,
                                     final int replaceStart, final int replaceEnd)
	{
		// Stays null until a private-use character is found, so ordinary input allocates nothing.
		StringBuilder filteredContent = null;
		int substringStart = start;
		for (int i = start; i < end; ++i)
		{
			final char codeUnit = source.charAt(i);
			if (PrivateUseChars.isPrivateUseChar(codeUnit))
			{
				if (filteredContent == null)
				{
					filteredContent = new StringBuilder(end - start - 1);
				}
				// Copies the run before each private-use character and skips that character. For a
				// source "aXb" where X is private, with start 0 and end 3, this appends "a" and
				// moves substringStart to 2, and the final append adds "b", which gives "ab".
				filteredContent.append(source, substringStart, i);
				substringStart = i + 1;
			}
		}
		if (filteredContent != null)
		{
			filteredContent.append(source, substringStart, end);
		}
		return filteredContent;
	}
}

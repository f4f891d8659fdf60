package com.lanrobex.office.excel.util;

import com.lanrobex.office.text.util.ReplaceResult;

public final class StringReplacer
{

	/**
	 * Replaces every occurrence of a search string with a replace string.
	 * 
	 * @param replaceResult
	 *            If the method finished normally, {@link ReplaceResult#count} contains the number of performed
	 *            replacements.
	 * @return the resulting string
	 */
	public static String replace(String src, String find, String replace,
			boolean matchCase, ReplaceResult replaceResult)
	{
		int findLen = find.length();
		String cmpSrc;
		String cmpFind;
		// Case-insensitive matching searches lowercased copies, but the pieces kept are taken from
		// src, so unreplaced text keeps its case.
		if (!matchCase)
		{
			cmpSrc = src.toLowerCase();
			cmpFind = find.toLowerCase();
		}
		else
		{
			cmpSrc = src;
			cmpFind = find;
		}

		StringBuilder res = new StringBuilder();
		int startPos = 0;
		int count = 0;
		int tailStart = 0;
		int newStart;
		while (startPos != -1)
		{
			newStart = cmpSrc.indexOf(cmpFind, startPos);
			// Records where this search began, so after the final failed search it marks the text
			// after the last match.
			tailStart = startPos;
			if (newStart != -1)
			{
				res.append(src.subSequence(startPos, newStart));
				res.append(replace);
				count++;
				// Resumes after the whole match, so matches never overlap: "aaa" with "aa" gives
				// one replacement.
				startPos = newStart + findLen;
			}
			else
			{
				startPos = newStart;
			}
		}
		res.append(src.subSequence(tailStart, src.length()));
		// replaceResult must be non-null.
		replaceResult.count = count;
		return res.toString();
	}
}

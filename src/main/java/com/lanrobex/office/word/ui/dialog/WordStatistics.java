/*
 * Accumulates document counts from text fed in through addText, under the lock its callers hold. A
 * word is counted each time a separator is followed by a character that is not one. Several
 * private-use characters change that state or the counts without being counted as ordinary text.
 */
package com.lanrobex.office.word.ui.dialog;

import com.lanrobex.office.text.filter.PrivateUseChars;

public final class WordStatistics
{
	long numParagraphs;
	long numCharsNoSpaces;
	long numWords;
	/**
	 * True when the next ordinary character would start a new word. reset sets it, so the first
	 * counted character after a reset begins a word.
	 */
	boolean lastCharIsSeparator;
	char lastChar;
	long numSpacingChars;
	// numCharsNoSpaces + numSpacingChars = the number of character including
	// spaces.
	long numSections;
	long paragraphLength;
	boolean finished;

	public WordStatistics()
	{
		reset();
	}

	public final void addText(CharSequence text)
	{
		for (int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			if (lastChar == '\ue000')
				lastCharIsSeparator = true;
			if (ch == '\ue00b')
			{
				// not counted at all
			}
			else if (ch == '\u2013' // short dash
					|| ch == '\u2014' // long dash
					|| (ch == '-' && lastChar == '-'))
			{
				numCharsNoSpaces++;
				lastCharIsSeparator = true;
			}
			else if (ch == '\ue000')
			{
				// counted when the paragraph ends
			}
			else if (ch == '\ue001')
			{
				lastCharIsSeparator = true;
			}
			else if (ch == '\ue002')
			{
				lastCharIsSeparator = true;
				numSpacingChars++;
			}
			else if (!PrivateUseChars.isPrivateUseCharAfterFirstThree(ch))
			{
				boolean vertical = ch > 0xff00 && ch < 0xffef;
				if (vertical || (ch >= '\u4e00' && ch <= '\u9fcf'))
				{
					// Count each vertical letter / CJK ideograph as a word.
					numCharsNoSpaces++;
					lastCharIsSeparator = true;
					numWords++;
					paragraphLength++;
				}
				else
				{
					// Tab through carriage return, space, U+0085 and U+00A0 are spacing. For
					// example, "ab cd" from a reset state gives 2 words (started by a and c), 4
					// non-space characters and 1 spacing character.
					boolean separator = ch == ' ' || (ch >= 9 && ch <= 13)
							|| ch == 0x85 || ch == 0xa0;
					if (!separator)
					{
						paragraphLength++;
						numCharsNoSpaces++;
					}
					else
						numSpacingChars++;
					if (lastCharIsSeparator && !separator)
						numWords++;
					lastCharIsSeparator = separator;
				}
			}
			lastChar = ch;
		}
	}

	public final void reset()
	{
		lastCharIsSeparator = true;
		lastChar = 0;
		finished = false;
		numCharsNoSpaces = 0;
		numSpacingChars = 0;
		numWords = 0;
		numParagraphs = 0;
		numSections = 0;
		paragraphLength = 0;
	}

	@Override
	public final String toString()
	{
		return String.format(
				"WordStatistics [_finished=%s, _lastChar=%s, _lastCharIsSeparator=%s, _numCharsNoSpaces=%s, _numParagraphs=%s, _numSections=%s, _numSpacingChars=%s, _numWords=%s, _paragraphLength=%s]",
				finished, lastChar, lastCharIsSeparator, numCharsNoSpaces,
				numParagraphs, numSections, numSpacingChars, numWords,
				paragraphLength);
	}
}

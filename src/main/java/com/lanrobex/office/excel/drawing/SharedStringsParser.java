/*
 * Reads a shared strings part into an ordered list with one entry per si item, formed from the
 * item's direct t text or from the concatenated t texts of its rich-text runs. onStartElement and
 * onEndElement drive a state machine (0 outside sst, 1 in sst, 2 in si, 3 in a direct t, 4 in a
 * run r, 5 in a run's t) and share textBuffer. Unexpected elements raise skipDepth, and start tags
 * are ignored until matching end tags bring it back to zero. A string's list index therefore
 * equals its item position in the part.
 */
package com.lanrobex.office.excel.drawing;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public final class SharedStringsParser extends XmlStreamHandler
{

	/**
	 * Holds a local copy of the shared strings;
	 */
	ArrayList<String> strings;

	/**
	 * A state machine to parse the sst element.
	 */
	private int state;
	/**
	 * Nesting depth of an unexpected element being skipped; 0 means elements are being
	 * interpreted.
	 */
	private int skipDepth;
	private StringBuilder textBuffer;

	private String partName;

	public SharedStringsParser(String partName)
	{
		this.partName = partName;
		strings = new ArrayList<String>();
		state = 0;
		skipDepth = 0;
		textBuffer = new StringBuilder();
	}

	@Override
	protected boolean hasPart()
	{
		if (reader != null && partName != null)
		{
			return reader.openEntry(partName);
		}

		return false;
	}

	@Override
	protected final void resetCharacters()
	{
		characters = null;
	}

	/*
		<sst xmlns="http://schemas.openxmlformats.org/spreadsheetml/2006/main"
		     count="19313" uniqueCount="19313">
			<si>
				<t>...First string item in shared string table...</t>
			</si>
			<si>
				<r><t>...Rich text run...</t></r>
			</si>
		</sst>
	*/
	@Override
	protected final boolean onStartElement(String uri,
			String localName, Attributes attributes)
	{
		boolean handled = true;
		if (skipDepth > 0)
		{
			skipDepth++;
			return handled;
		}
		switch (state)
		{
		case 0:
			if ("sst".equals(localName))
			{
				state = 1;
				break;
			}
			handled = false;
			break;
		case 1:
			if ("si".equals(localName))
			{
				state = 2;
				// Cleared at each si start so text from the previous item never leaks into this
				// one.
				textBuffer.setLength(0);
			}
			else
			{
				skipDepth++;
			}
			break;
		case 2:
			if ("t".equals(localName))
			{
				state = 3;
				// Collecting is on only inside t, so text in other elements is not added to the
				// string.
				collecting = true;
			}
			else if ("r".equals(localName))
			{
				state = 4;
			}
			else
			{
				skipDepth++;
			}
			break;
		case 4:
			if ("t".equals(localName))
			{
				state = 5;
				collecting = true;
			}
			else
			{
				skipDepth++;
			}
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}

	@Override
	protected final boolean onEndElement(String uri,
			String localName)
	{
		boolean handled = true;
		if (skipDepth > 0)
		{
			// Ending a skipped element only unwinds the depth; the switch below then finds no
			// match for its name.
			skipDepth--;
		}
		switch (state)
		{
		case 1:
			if ("sst".equals(localName))
			{
				state = 0;
				break;
			}
			handled = false;
			break;
		case 2:
			if ("si".equals(localName))
			{
				// An si with no t still adds an entry, here an empty string, so the indexes of
				// later items stay aligned.
				String str = textBuffer.toString();
				if (strings == null)
				{
					strings = new ArrayList<String>();
				}
				strings.add(str);
				state = 1;
			}
			else
			{
				handled = false;
			}
			break;
		case 3:
			if ("t".equals(localName))
			{
				if (characters != null)
				{
					textBuffer.append(characters);
				}
				collecting = false;
				// Collected text is cleared after each t, so runs "Hel" and "lo" append to "Hello"
				// without repeating text.
				characters = null;
				state = 2;
			}
			else
			{
				handled = false;
			}
			break;
		case 4:
			if ("r".equals(localName))
			{
				state = 2;
			}
			else
			{
				handled = false;
			}
			break;
		case 5:
			if ("t".equals(localName))
			{
				if (characters != null)
				{
					textBuffer.append(characters);
				}
				collecting = false;
				characters = null;
				state = 4;
			}
			else
			{
				handled = false;
			}
			break;
		default:
			handled = false;
			break;
		}

		return handled;
	}
}

/*
 * Collects an element's character data and hands it to setText when the element ends.
 */
package com.lanrobex.office.xml;

import org.xml.sax.Attributes;

/**
 * An element whose text is collected and handed to setText at its end.
 */
public abstract class TextElementHandler extends LeafElementHandler {
	private final StringBuilder text = new StringBuilder();

	public TextElementHandler(int namespaceIndex, String tagName) {
		super(namespaceIndex, tagName);
	}

	@Override
	public void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		// The buffer is cleared at each start, so one instance can read several elements in turn.
		text.setLength(0);
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		// SAX may deliver one text in several calls, so each chunk is appended.
		text.append(ch, start, length);
	}

	@Override
	protected void endElement(BaseXmlHandler parser) throws ParseException2 {
		setText(text.toString());
	}

	protected abstract void setText(String text) throws ParseException2;
}

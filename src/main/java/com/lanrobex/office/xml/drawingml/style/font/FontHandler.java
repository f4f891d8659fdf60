/*
 * Reads a DrawingML majorFont or minorFont. A FontItem from the callback is made at the start,
 * takes the latin typeface, and is handed to applyItem at the end.
 */
package com.lanrobex.office.xml.drawingml.style.font;

import com.lanrobex.office.drawingml.ThemeSource;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a font collection (majorFont or minorFont) into a FontItem from the callback and hands
 * it back when the element ends.
 */
public final class FontHandler extends BaseRule {

	public interface Callback extends ThemeSource {
		FontItem createItem();

		void applyItem(FontItem item);
	}

	private final Callback callback;
	private FontItem item;

	public FontHandler(Callback callback) {
		// With a null tag name, accepts takes an element of any name.
		super(-1000, null);
		this.callback = callback;
	}

	@Override
	public void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		item = callback.createItem();
	}

	@Override
	public void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		// Only latin is read, from its typeface attribute. Every child, latin included, is then
		// skipped, so their own children are never read.
		if (localName(qName, parser).equals("latin"))
			item.typeface = attributes.getValue("typeface");
		parser.skipElement();
	}

	@Override
	protected void endElement(BaseXmlHandler parser) throws ParseException2 {
		callback.applyItem(item);
	}
}

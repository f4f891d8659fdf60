/*
 * Builds a Columns model for a cols element. startElement copies equalWidth, space, num and sep.
 * startChild pushes a ColHandler for each col child, with this handler as its ColSink, and skips
 * every other child. Each Column that comes back through accept is stored in two lists. endElement
 * passes the finished model to the Listener.
 */
package com.lanrobex.office.wio.docx.elements;

import java.math.BigInteger;

import com.lanrobex.office.customxml.Column;
import com.lanrobex.office.customxml.Columns;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a section's text columns (cols) with their col children, and reports them when the
 * element ends.
 */
public final class ColsHandler extends BaseRule implements ColHandler.ColSink {
	public interface Listener {
		void accept(Columns columns);
	}

	private final Listener listener;
	private final Columns model;

	public ColsHandler(Listener listener) {
		super("cols");
		this.listener = listener;
		this.model = new Columns();
		this.model.tag = "cols";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String value;
		if ((value = attributes.getValue(prefix + "equalWidth")) != null) {
			model.equalWidth = value;
		}
		if ((value = attributes.getValue(prefix + "space")) != null) {
			model.space = value;
		}
		if ((value = attributes.getValue(prefix + "num")) != null) {
			// num is parsed as a BigInteger, so a digit string of any length is kept exactly. A
			// value such as "two" makes the constructor throw NumberFormatException, and nothing
			// here catches it.
			model.num = new BigInteger(value);
		}
		if ((value = attributes.getValue(prefix + "sep")) != null) {
			model.sep = value;
		}
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		if ("col".equals(localName(qName, parser))) {
			// This handler is passed in as the sink, which is how the finished Column reaches
			// accept below.
			pushHandler(new ColHandler(this), parser, qName, attributes);
		} else {
			parser.skipElement();
		}
	}

	@Override
	public final void accept(Column column) {
		// Each column goes into both children and columnList, so the two lists grow together. For
		// example, three col children give three entries in each list, in document order.
		model.children.add(column);
		model.columnList.add(column);
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		super.endElement(parser);
		listener.accept(model);
	}
}

/*
 * Reads a border element's attributes into a Border and hands it to the sink as soon as the
 * element opens. The element name comes from the constructor, so one class serves whatever border
 * tag the caller names. All nine attributes are copied as raw strings, with no parsing.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Border;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class BorderHandler extends LeafElementHandler {
	public BorderSink listener;
	private Border model;

	public static interface BorderSink {
		void accept(Border o);
	}

	/**
	 * The given tag is used both for the base class's element name and as the model's tag, so the
	 * two always agree.
	 */
	public BorderHandler(BorderSink listener, String tag) {
		super(tag);
		this.listener = listener;
		this.model = new Border();
		this.model.tag = tag;
	}

	@Override
	public final void startElement(String s, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(s, attributes, handler);
		// Keys are built as the prefix of the namespace at index -1 followed by the attribute
		// name; a prefix of "w:" gives "w:sz".
		final String prefix = handler.findNamespaceByIndex(-1).prefix;
		String s2 = attributes.getValue(prefix + "val");
		// Each attribute that is absent leaves its field as constructed. Values such as sz and
		// space stay strings, so the sink must convert them itself.
		if (s2 != null) {
			model.val = s2;
		}
		String s3 = attributes.getValue(prefix + "color");
		if (s3 != null) {
			model.color = s3;
		}
		String s4 = attributes.getValue(prefix + "themeColor");
		if (s4 != null) {
			model.themeColor = s4;
		}
		String s5 = attributes.getValue(prefix + "themeTint");
		if (s5 != null) {
			model.themeTint = s5;
		}
		String s6 = attributes.getValue(prefix + "themeShade");
		if (s6 != null) {
			model.themeShade = s6;
		}
		String s7 = attributes.getValue(prefix + "sz");
		if (s7 != null) {
			model.sz = s7;
		}
		String s8 = attributes.getValue(prefix + "space");
		if (s8 != null) {
			model.space = s8;
		}
		String s9 = attributes.getValue(prefix + "shadow");
		if (s9 != null) {
			model.shadow = s9;
		}
		String s10 = attributes.getValue(prefix + "frame");
		if (s10 != null) {
			model.frame = s10;
		}
		// Reported from startElement, so the sink receives the border before any closing tag is
		// seen.
		listener.accept(model);
	}

}

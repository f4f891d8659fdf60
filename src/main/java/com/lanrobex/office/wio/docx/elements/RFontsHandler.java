/*
 * Copies the font attributes of an rFonts element onto a Fonts model and reports it as soon as the
 * start tag is read. Every attribute is looked up as the prefix of the namespace at index -1
 * followed by its name, and each value is kept as raw text.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.customxml.Fonts;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

/**
 * Reads the attributes of an rFonts element into a {@link Fonts}.
 */
public final class RFontsHandler extends LeafElementHandler {
	private RFontsCallback callback;

	private Fonts model;

	public interface RFontsCallback {
		void onRFonts(Fonts model);
	}

	public RFontsHandler(RFontsCallback callback) {
		super("rFonts");
		this.callback = callback;
		model = new Fonts();
		model.tag = "rFonts";
	}

	@Override
	public void startElement(String uri, Attributes attrs, BaseXmlHandler reader)
			throws ParseException2 {
		super.startElement(uri, attrs, reader);
		String w = reader.findNamespaceByIndex(-1).prefix;
		// The lookups are independent, and a missing attribute leaves its field unchanged, so a
		// model may carry only some of the nine values.
		String value = attrs.getValue(w + "hint");
		if (value != null) {
			model.hint = value;
		}
		value = attrs.getValue(w + "ascii");
		if (value != null) {
			model.ascii = value;
		}
		value = attrs.getValue(w + "hAnsi");
		if (value != null) {
			model.hAnsi = value;
		}
		value = attrs.getValue(w + "eastAsia");
		if (value != null) {
			model.eastAsia = value;
		}
		value = attrs.getValue(w + "cs");
		if (value != null) {
			model.cs = value;
		}
		value = attrs.getValue(w + "asciiTheme");
		if (value != null) {
			model.asciiTheme = value;
		}
		value = attrs.getValue(w + "hAnsiTheme");
		if (value != null) {
			model.hAnsiTheme = value;
		}
		value = attrs.getValue(w + "eastAsiaTheme");
		if (value != null) {
			model.eastAsiaTheme = value;
		}
		value = attrs.getValue(w + "cstheme");
		if (value != null) {
			model.cstheme = value;
		}

		// Runs once per element, after all nine lookups.
		callback.onRFonts(model);
	}

}

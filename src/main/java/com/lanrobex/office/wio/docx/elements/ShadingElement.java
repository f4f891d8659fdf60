/*
 * Reads a shd element into an Shd model at its start tag. Each of its nine attributes is copied as
 * a raw string, and the model is then passed straight to the listener.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Shd;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads a shading (shd): pattern, colours and theme colours stay raw strings.
 */
public final class ShadingElement extends LeafElementHandler {
	public interface Listener {
		void accept(Shd value);
	}

	private final Listener listener;
	private final Shd model;

	public ShadingElement(Listener listener) {
		super("shd");
		this.listener = listener;
		this.model = new Shd();
		this.model.tag = "shd";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		// Every attribute name carries the prefix of the namespace the parser returns here, so an
		// unprefixed attribute is not found.
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String value;
		// Each field is set only when its attribute is present; absent ones keep the model's
		// defaults. No value is parsed or checked.
		if ((value = attributes.getValue(prefix + "val")) != null) {
			model.val = value;
		}
		if ((value = attributes.getValue(prefix + "color")) != null) {
			model.color = value;
		}
		if ((value = attributes.getValue(prefix + "themeColor")) != null) {
			model.themeColor = value;
		}
		if ((value = attributes.getValue(prefix + "themeTint")) != null) {
			model.themeTint = value;
		}
		if ((value = attributes.getValue(prefix + "themeShade")) != null) {
			model.themeShade = value;
		}
		if ((value = attributes.getValue(prefix + "fill")) != null) {
			model.fill = value;
		}
		if ((value = attributes.getValue(prefix + "themeFill")) != null) {
			model.themeFill = value;
		}
		if ((value = attributes.getValue(prefix + "themeFillTint")) != null) {
			model.themeFillTint = value;
		}
		if ((value = attributes.getValue(prefix + "themeFillShade")) != null) {
			model.themeFillShade = value;
		}
		// Reported at the start tag, since shd has no children.
		listener.accept(model);
	}
}

/*
 * Builds a SchemeColor for schemeClr. The start tag supplies the scheme name in val, and the
 * colour transforms below it are appended through add. The TransformedColorHandler base is given
 * the same model and uses add and report as its hooks.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.SchemeColor;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads a theme colour (schemeClr) given by its name in the colour scheme, with its transforms.
 */
public final class SchemeColorHandler extends TransformedColorHandler {
	public interface Listener {
		void accept(SchemeColor color);
	}

	private final Listener listener;
	private final SchemeColor model;

	public SchemeColorHandler(Listener listener) {
		this(listener, new SchemeColor());
	}

	/**
	 * One model instance is shared with the superclass, so the name and the transforms end up on
	 * the same object.
	 */
	private SchemeColorHandler(Listener listener, SchemeColor model) {
		super("schemeClr", model);
		this.listener = listener;
		this.model = model;
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		// The scheme name stays a raw, unprefixed string; it is not resolved against a theme here,
		// and an absent val gives null.
		model.value = attributes.getValue("val");
	}

	@Override
	protected final void add(XmlElement child) {
		// Transforms are appended in arrival order.
		model.addChild(child);
	}

	@Override
	protected final void report() {
		// Passes the finished colour to the listener.
		listener.accept(model);
	}
}

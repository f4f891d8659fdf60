/*
 * Builds an SRgbColor for srgbClr. The start tag supplies val, and the colour transforms below it
 * are appended through add. The TransformedColorHandler base is given the same model and uses add
 * and report as its hooks.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.SRgbColor;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads an RGB colour (srgbClr) given as six hexadecimal digits, with its transforms.
 */
public final class SRgbColorHandler extends TransformedColorHandler {
	public interface Listener {
		void accept(SRgbColor color);
	}

	private final Listener listener;
	private final SRgbColor model;

	public SRgbColorHandler(Listener listener) {
		this(listener, new SRgbColor());
	}

	/**
	 * The private constructor lets one new model go both to the superclass and to this field, so
	 * both work on the same colour.
	 */
	private SRgbColorHandler(Listener listener, SRgbColor model) {
		super("srgbClr", model);
		this.listener = listener;
		this.model = model;
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		// Looked up without a namespace prefix, unlike the run handlers; a missing val leaves
		// value null.
		model.value = attributes.getValue("val");
	}

	@Override
	protected final void add(XmlElement child) {
		// Transforms are appended in the order they arrive.
		model.addChild(child);
	}

	@Override
	protected final void report() {
		// Hands the finished colour, transforms included, to the listener.
		listener.accept(model);
	}
}

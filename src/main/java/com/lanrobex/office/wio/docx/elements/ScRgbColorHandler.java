/*
 * Builds a ScRgbColor for scrgbClr. The start tag supplies the r, g and b values, and the colour
 * transforms below it are appended through add. The TransformedColorHandler base is given the same
 * model and uses add and report as its hooks.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.ScRgbColor;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads a linear RGB colour (scrgbClr) given as red, green and blue percentages, with its transforms.
 */
public final class ScRgbColorHandler extends TransformedColorHandler {
	public interface Listener {
		void accept(ScRgbColor color);
	}

	private final Listener listener;
	private final ScRgbColor model;

	public ScRgbColorHandler(Listener listener) {
		this(listener, new ScRgbColor());
	}

	/**
	 * One model instance is shared with the superclass, so transforms and component values end up
	 * on the same object.
	 */
	private ScRgbColorHandler(Listener listener, ScRgbColor model) {
		super("scrgbClr", model);
		this.listener = listener;
		this.model = model;
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		// The three components are kept as raw strings, read without a prefix; any absent one is
		// null, and nothing checks their range.
		model.rValue = attributes.getValue("r");
		model.gValue = attributes.getValue("g");
		model.bValue = attributes.getValue("b");
	}

	@Override
	protected final void add(XmlElement child) {
		// Transforms are appended in arrival order.
		model.addChild(child);
	}

	@Override
	protected final void report() {
		// Passes the same model instance to the listener.
		listener.accept(model);
	}
}

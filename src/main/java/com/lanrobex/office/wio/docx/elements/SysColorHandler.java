/*
 * Reads a sysClr element into a SystemColor; child transforms pass through add, and report is the
 * hook that hands the colour to the listener.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.SystemColor;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads a system colour (sysClr): its name, the last colour it stood for, and its transforms.
 */
public final class SysColorHandler extends TransformedColorHandler {
	public interface Listener {
		void accept(SystemColor color);
	}

	private final Listener listener;
	private final SystemColor model;

	public SysColorHandler(Listener listener) {
		this(listener, new SystemColor());
	}

	/**
	 * The private constructor lets the same SystemColor go both to the base class and to this
	 * handler's field, since super must run before fields can be set.
	 */
	private SysColorHandler(Listener listener, SystemColor model) {
		super("sysClr", model);
		this.listener = listener;
		this.model = model;
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		// val and lastClr are read by bare attribute name, without the namespace prefix; an absent
		// attribute gives null.
		model.val = attributes.getValue("val");
		model.lastColor = attributes.getValue("lastClr");
	}

	@Override
	protected final void add(XmlElement child) {
		model.addChild(child);
	}

	@Override
	protected final void report() {
		listener.accept(model);
	}
}

package com.lanrobex.office.wio.docx.elements;

import java.util.Iterator;

import com.lanrobex.office.drawingml2.ScRgbColor;
import com.lanrobex.office.drawingml2.PresetColor;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a linear RGB colour (scrgbClr) given as red, green and blue percentages. Its colour transforms are the same as a preset colour's, so they are read by a
 * PrstClrHandler and moved over; the colour is reported when the element ends.
 */
public final class ScRgbColorHandler extends BaseRule implements PrstClrHandler.PrstClrListener {
	public interface Listener {
		void accept(ScRgbColor color);
	}

	private final Listener listener;
	private final ScRgbColor model = new ScRgbColor();
	private final PrstClrHandler transforms = new PrstClrHandler(this);

	public ScRgbColorHandler(Listener listener) {
		super(-1000, "scrgbClr");
		this.listener = listener;
		model.tag = "scrgbClr";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		model.rValue = attributes.getValue("r");
		model.gValue = attributes.getValue("g");
		model.bValue = attributes.getValue("b");
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		transforms.startChild(parser, qName, attributes);
	}

	@Override
	public final void accept(PresetColor color) {
		for (Iterator<XmlElement> i = color.childIterator(); i.hasNext();) {
			model.addChild(i.next());
		}
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		super.endElement(parser);
		transforms.endElement(parser);
		listener.accept(model);
	}
}

package com.lanrobex.office.wio.docx.elements;

import java.util.Iterator;

import com.lanrobex.office.drawingml2.PresetColor;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Base of the handlers of DrawingML colours (srgbClr, scrgbClr, schemeClr, sysClr). Their colour
 * transforms are the same as a preset colour's, so they are read by a PrstClrHandler and moved
 * over; the colour is reported when the element ends.
 */
abstract class TransformedColorHandler extends BaseRule implements PrstClrHandler.PrstClrListener {
	private final PrstClrHandler transforms = new PrstClrHandler(this);

	TransformedColorHandler(String tag, XmlElement model) {
		super(-1000, tag);
		model.tag = tag;
	}

	protected abstract void add(XmlElement child);

	protected abstract void report();

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		transforms.startChild(parser, qName, attributes);
	}

	@Override
	public final void accept(PresetColor color) {
		for (Iterator<XmlElement> i = color.childIterator(); i.hasNext();) {
			add(i.next());
		}
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		super.endElement(parser);
		transforms.endElement(parser);
		report();
	}
}

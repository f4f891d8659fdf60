package com.lanrobex.office.wio.docx.elements;

import java.util.Iterator;

import com.lanrobex.office.drawingml2.SchemeColor;
import com.lanrobex.office.drawingml2.PresetColor;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a theme colour (schemeClr) given by its name in the colour scheme. Its colour transforms are the same as a preset colour's, so they are read by a
 * PrstClrHandler and moved over; the colour is reported when the element ends.
 */
public final class SchemeColorHandler extends BaseRule implements PrstClrHandler.PrstClrListener {
	public interface Listener {
		void accept(SchemeColor color);
	}

	private final Listener listener;
	private final SchemeColor model = new SchemeColor();
	private final PrstClrHandler transforms = new PrstClrHandler(this);

	public SchemeColorHandler(Listener listener) {
		super(-1000, "schemeClr");
		this.listener = listener;
		model.tag = "schemeClr";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		model.value = attributes.getValue("val");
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

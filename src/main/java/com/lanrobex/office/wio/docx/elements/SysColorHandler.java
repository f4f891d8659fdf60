package com.lanrobex.office.wio.docx.elements;

import java.util.Iterator;

import com.lanrobex.office.drawingml2.SystemColor;
import com.lanrobex.office.drawingml2.PresetColor;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a system colour (sysClr): its name and the last colour it stood for. Its colour transforms are the same as a preset colour's, so they are read by a
 * PrstClrHandler and moved over; the colour is reported when the element ends.
 */
public final class SysColorHandler extends BaseRule implements PrstClrHandler.PrstClrListener {
	public interface Listener {
		void accept(SystemColor color);
	}

	private final Listener listener;
	private final SystemColor model = new SystemColor();
	private final PrstClrHandler transforms = new PrstClrHandler(this);

	public SysColorHandler(Listener listener) {
		super(-1000, "sysClr");
		this.listener = listener;
		model.tag = "sysClr";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		model.val = attributes.getValue("val");
		model.lastColor = attributes.getValue("lastClr");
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

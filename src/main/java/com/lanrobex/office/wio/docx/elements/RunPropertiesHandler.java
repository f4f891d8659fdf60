package com.lanrobex.office.wio.docx.elements;

import java.util.Iterator;

import com.lanrobex.office.customxml.ParaRunProperties;
import com.lanrobex.office.customxml.RunProperties;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the rPr of a run into RunProperties. Its children are the same as those of the paragraph
 * mark's rPr, so they are read by a RunPropertiesElement and moved over when the element ends.
 */
public final class RunPropertiesHandler extends BaseRule implements RunPropertiesElement.RunPropertiesListener {
	public interface Listener {
		void accept(RunProperties properties);
	}

	private final Listener listener;
	private final RunPropertiesElement children = new RunPropertiesElement(this);

	public RunPropertiesHandler(Listener listener) {
		super("rPr");
		this.listener = listener;
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		children.startChild(parser, qName, attributes);
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		super.endElement(parser);
		children.endElement(parser);
	}

	@Override
	public final void acceptRunProps(ParaRunProperties properties) {
		RunProperties model = new RunProperties();
		model.tag = "rPr";
		for (Iterator<XmlElement> i = properties.childIterator(); i.hasNext();) {
			model.addChild(i.next());
		}
		listener.accept(model);
	}
}

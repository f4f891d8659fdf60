/*
 * Collects the table rows of a row-level content control. Each tr is parsed by
 * TableElement.RowHandler and handed back through add. The filled SdtContentRow goes to the
 * listener when sdtContent ends; any child other than tr is skipped with its content.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.SdtContentRow;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the table rows inside a row-level content control (sdtContent), reported when the element
 * ends.
 */
public final class SdtContentBlockHandler extends BaseRule implements TableElement.Sink {
	public interface Listener {
		void accept(SdtContentRow content);
	}

	private final Listener listener;
	private final SdtContentRow model = new SdtContentRow();

	public SdtContentBlockHandler(Listener listener) {
		super("sdtContent");
		this.listener = listener;
		model.tag = "sdtContent";
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		if ("tr".equals(localName(qName, parser))) {
			// This handler is the row handler's sink, so each parsed row arrives through add.
			pushHandler(new TableElement.RowHandler(this), parser, qName, attributes);
		} else {
			parser.skipElement();
		}
	}

	@Override
	public final void add(XmlElement row) {
		model.addChild(row);
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		super.endElement(parser);
		// Reported only after every row has been added.
		listener.accept(model);
	}
}

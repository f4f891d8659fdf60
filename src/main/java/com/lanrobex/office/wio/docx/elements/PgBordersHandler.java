package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.PageBorders;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads the page border settings (pgBorders) as raw strings; the border lines themselves are
 * skipped with the rest of the children. The model is reported when the element ends.
 */
public final class PgBordersHandler extends BaseRule {
	public interface Listener {
		void accept(PageBorders borders);
	}

	private final Listener listener;
	private final PageBorders model;

	public PgBordersHandler(Listener listener) {
		super("pgBorders");
		this.listener = listener;
		this.model = new PageBorders();
		this.model.tag = "pgBorders";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String value;
		if ((value = attributes.getValue(prefix + "zOrder")) != null) {
			model.zOrder = value;
		}
		if ((value = attributes.getValue(prefix + "display")) != null) {
			model.display = value;
		}
		if ((value = attributes.getValue(prefix + "offsetFrom")) != null) {
			model.offsetFrom = value;
		}
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		super.endElement(parser);
		listener.accept(model);
	}
}

/*
 * Reads a drawing-properties element, whose name the caller supplies, into a NonVisualDrawingProps
 * model. Its unprefixed id, name, descr, hidden and title attributes are copied at the start tag,
 * every child is skipped, and the model reaches the listener at the end tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.NonVisualDrawingProps;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class DocPrParser extends BaseRule {
	public interface Listener {
		void accept(NonVisualDrawingProps identifier);
	}

	private Listener listener;

	private NonVisualDrawingProps model;

	/**
	 * goodbye is both the element name this rule matches under namespace index -1001 and the tag
	 * stored in the model, so this one class can handle several element names.
	 */
	public DocPrParser(Listener listener, String goodbye) {
		super(-1001, goodbye);
		this.listener = listener;
		this.model = new NonVisualDrawingProps();
		this.model.tag = goodbye;
	}

	@Override
	protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
		super.endElement(handler);
		this.listener.accept(model);
	}

	@Override
	public final void startElement(String name, Attributes atts, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(name, atts, handler);

		String value = atts.getValue("id");
		if (value != null)
			this.model.shapeId = value;

		value = atts.getValue("name");
		if (value != null)
			this.model.shapeName = value;

		value = atts.getValue("descr");
		if (value != null)
			this.model.description = value;

		value = atts.getValue("hidden");
		if (value != null)
			this.model.hidden2 = value;

		value = atts.getValue("title");
		if (value != null)
			this.model.title = value;
	}

	@Override
	public final void startChild(BaseXmlHandler parent, String name, Attributes atts) throws SAXException {
		parent.skipElement();
	}
}

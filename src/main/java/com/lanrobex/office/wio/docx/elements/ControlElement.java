package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Control;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads an embedded control (control): its name, the shape that shows it and the relationship of
 * its data. Reported at the start tag.
 */
public final class ControlElement extends LeafElementHandler {
	public interface Listener {
		void accept(Control control);
	}

	private final Listener listener;
	private final Control model = new Control();

	public ControlElement(Listener listener) {
		super("control");
		this.listener = listener;
		model.tag = "control";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		model.name = attributes.getValue(prefix + "name");
		model.shapeId = attributes.getValue(prefix + "shapeid");
		model.relationshipId = attributes.getValue(parser.findNamespaceByIndex(-200).prefix + "id");
		listener.accept(model);
	}
}

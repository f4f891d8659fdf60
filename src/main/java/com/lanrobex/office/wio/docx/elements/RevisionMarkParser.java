/*
 * Reads a childless element, named by the caller, into a MoveBookmark model. The id,
 * displacedByCustomXml, colFirst, colLast, name, author and date attributes are copied as text
 * when present, and the model is given to the listener at the start tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.MoveBookmark;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class RevisionMarkParser extends LeafElementHandler {
	public interface Listener {
		void accept(MoveBookmark identifier);
	}

	private Listener listener;

	private MoveBookmark model;

	public RevisionMarkParser(Listener listener, String goodbye) {
		super(goodbye);
		this.listener = listener;
		this.model = new MoveBookmark();
		this.model.tag = goodbye;
	}

	@Override
	public final void startElement(String name, Attributes atts, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(name, atts, handler);
		// Every attribute name is qualified with the prefix of namespace index -1, so each
		// attribute is matched only when written with that prefix.
		String localPrefix = handler.findNamespaceByIndex(-1).prefix;

		String value = atts.getValue(localPrefix + "id");
		if (value != null)
			this.model.id = value;

		value = atts.getValue(localPrefix + "displacedByCustomXml");
		if (value != null)
			this.model.displacedByCustomXml = value;

		value = atts.getValue(localPrefix + "colFirst");
		if (value != null)
			this.model.colFirst = value;

		value = atts.getValue(localPrefix + "colLast");
		if (value != null)
			this.model.colLast = value;

		value = atts.getValue(localPrefix + "name");
		if (value != null)
			this.model.name = value;

		value = atts.getValue(localPrefix + "author");
		if (value != null)
			this.model.author = value;

		value = atts.getValue(localPrefix + "date");
		if (value != null)
			this.model.date = value;

		// The listener runs once per element. Missing attributes leave their fields at the model's
		// defaults.
		this.listener.accept(model);
	}
}

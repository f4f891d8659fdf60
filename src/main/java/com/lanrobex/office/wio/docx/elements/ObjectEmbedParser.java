/*
 * Maps a childless objectEmbed element onto an ObjectEmbed model by copying its drawAspect, id,
 * progId, shapeId and fieldCodes attributes. The model is passed to the listener at the start tag,
 * since a leaf has no content to wait for.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.ObjectEmbed;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class ObjectEmbedParser extends LeafElementHandler {
	public interface Listener {
		void accept(ObjectEmbed identifier);
	}

	private Listener listener;

	private ObjectEmbed model;

	public ObjectEmbedParser(Listener listener) {
		super("objectEmbed");
		this.listener = listener;
		this.model = new ObjectEmbed();
		this.model.tag = "objectEmbed";
	}

	@Override
	public final void startElement(String name, Attributes atts, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(name, atts, handler);
		String localPrefix = handler.findNamespaceByIndex(-1).prefix;

		String value = atts.getValue(localPrefix + "drawAspect");
		if (value != null)
			this.model.drawAspect = value;

		// The id attribute is stored in relationshipId. All five attributes use the prefix of
		// namespace index -1 and are copied only when present.
		value = atts.getValue(localPrefix + "id");
		if (value != null)
			this.model.relationshipId = value;

		value = atts.getValue(localPrefix + "progId");
		if (value != null)
			this.model.progId = value;

		value = atts.getValue(localPrefix + "shapeId");
		if (value != null)
			this.model.shapeId = value;

		value = atts.getValue(localPrefix + "fieldCodes");
		if (value != null)
			this.model.fieldCodes = value;

		this.listener.accept(model);
	}
}

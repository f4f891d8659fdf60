/*
 * Copies the l, t, r and b attributes of an effectExtent element into the left, top, right and
 * bottom fields of an EffectExtent and passes it to the listener from startElement. Unlike the
 * other leaf parsers here, it reads the attributes by bare names with no prefix and gives the base
 * class namespace index -1001.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.wordprocessing.drawing.EffectExtent;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class EffectExtentParser extends LeafElementHandler {
	private EffectExtent model;
	private EffectExtentListener listener;

	/**
	 * Extent of Graphic's Effects
	 */
	public interface EffectExtentListener {
		void accept(EffectExtent effectExtent);
	}

	public EffectExtentParser(EffectExtentListener listener) {
		super(-1001, "effectExtent");
		this.listener = listener;
		this.model = new EffectExtent();
		this.model.tag = "effectExtent";
	}

	@Override
	public final void startElement(String namespace, Attributes atts, BaseXmlHandler handler)  throws ParseException2 {
		super.startElement(namespace, atts, handler);
		String value = atts.getValue("l");
		// Values stay unparsed strings; a missing attribute leaves that field as the model was
		// created.
		if (value != null) {
			this.model.left = value;
		}
		value = atts.getValue("t");
		if (value != null) {
			this.model.top = value;
		}
		value = atts.getValue("r");
		if (value != null) {
			this.model.right = value;
		}
		value = atts.getValue("b");
		if (value != null) {
			this.model.bottom = value;
		}
		listener.accept(this.model);
	}
}

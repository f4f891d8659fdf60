/*
 * Reads a fill element into a Fill record and hands it to the FillListener at the start tag. It
 * copies only two attributes: type by bare name, and ext by a qualified name built from the prefix
 * the handler finds at index -5. Missing attributes leave their fields unset, and the record is
 * delivered either way.
 */
package com.lanrobex.office.wio.shapes.elements;

import com.lanrobex.office.vml2.Fill;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

import org.xml.sax.Attributes;

/**
 * <b>tag</b>:fill
 */
public final class FillElement extends LeafElementHandler {
	
	public interface FillListener {
		public void accept(Fill p);
	}
	
	protected FillListener listener;

	public Fill fill;

public FillElement(FillListener listener) {
	super(-6, "fill");
	if(listener != null){
		this.listener = listener;
	}
	fill = new Fill();
	fill.tag = "fill";
}

public final void startElement(String localName, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
	super.startElement(localName, attributes, handler);
		String value;
	String vmlSmartId = handler.findNamespaceByIndex(-5).prefix;
		value = attributes.getValue(vmlSmartId + "ext");
		if(value != null){
			fill.ext = value;
		}
		value = attributes.getValue("type");
		if(value != null){
			fill.type = value;
		}
	listener.accept(this.fill);
}

}

/*
 * Reads an ink element into an Ink record, copying annotation and the i attribute, which goes into
 * the inkId field, and delivers the record to the InkListener at the start tag. Both lookups use
 * bare names, so prefixed forms of these attributes are not matched.
 */
package com.lanrobex.office.wio.shapes.elements;

import com.lanrobex.office.vml2.Ink;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

import org.xml.sax.Attributes;

/**
 * <b>tag</b>:ink
 */
public final class InkElement extends LeafElementHandler {
	
	public interface InkListener {
		public void accept(Ink p);
	}
	
	protected InkListener listener;

	public Ink ink;

public InkElement(InkListener listener) {
	super(-6, "ink");
	if(listener != null){
		this.listener = listener;
	}
	ink = new Ink();
	ink.tag = "ink";
}

public final void startElement(String localName, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
	super.startElement(localName, attributes, handler);
		String value;
		value = attributes.getValue("annotation");
		if(value != null){
			ink.annotation = value;
		}
		value = attributes.getValue("i");
		if(value != null){
			ink.inkId = value;
		}
	listener.accept(this.ink);
}

}

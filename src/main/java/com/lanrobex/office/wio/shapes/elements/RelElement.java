/*
 * Reads a rel element into a Relation record and passes it to the RelListener at the start tag. It
 * copies ext under the prefix found at index -5, and idcntr, iddest and idsrc by bare name, all as
 * raw strings.
 */
package com.lanrobex.office.wio.shapes.elements;

import com.lanrobex.office.vml2.Relation;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

import org.xml.sax.Attributes;

/**
 * <b>tag</b>:rel
 */
public final class RelElement extends LeafElementHandler {
	
	public interface RelListener {
		public void accept(Relation p);
	}
	
	protected RelListener listener;

	public Relation rel;

public RelElement(RelListener listener) {
	super(-6, "rel");
	if(listener != null){
		this.listener = listener;
	}
	rel = new Relation();
	rel.tag = "rel";
}

public final void startElement(String localName, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
	super.startElement(localName, attributes, handler);
		String value;
	String vmlSmartId = handler.findNamespaceByIndex(-5).prefix;
		value = attributes.getValue(vmlSmartId + "ext");
		if(value != null){
			rel.ext = value;
		}
		value = attributes.getValue("idcntr");
		if(value != null){
			rel.idCntr = value;
		}
		value = attributes.getValue("iddest");
		if(value != null){
			rel.idDest = value;
		}
		value = attributes.getValue("idsrc");
		if(value != null){
			rel.idSrc = value;
		}
	// The three id values are not checked against each other or against any shape, and an absent
	// one leaves its field unset.
	listener.accept(this.rel);
}

}

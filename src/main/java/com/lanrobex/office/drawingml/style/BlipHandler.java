/*
 * Reads the embed attribute of a blip element into a shared BlipRef and ignores everything nested
 * inside it.
 */
package com.lanrobex.office.drawingml.style;

import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.drawingml.BlipRef;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handler for the <i>blip</i> element; stores its relationship <i>embed</i>
 * attribute.
 * 
 */
public final class BlipHandler extends BaseRule {
	private BlipRef blipRef;

	public BlipHandler(BlipRef blipRef){
		super(-1000, "blip");
		this.blipRef = blipRef;
	}
	
	@Override
	public final void startElement(String name, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(name, attributes, handler);
		// The attribute is looked up by qualified name, built from the prefix of the namespace
		// found under index -200, so it must carry that prefix to be found.
		String prefix = handler.findNamespaceByIndex(-200).prefix;
		String embedId = attributes.getValue(prefix+"embed");
		// A missing attribute leaves the BlipRef unchanged.
		if(embedId != null){
			blipRef.setEmbedId(embedId);
		}
	}
	
	@Override
	public final void startChild(BaseXmlHandler handler, String name, Attributes attributes) throws SAXException{
		handler.skipElement();
	}
}

/*
 * Reads a clippath element into a ClipPath record, copying its v attribute into the value field,
 * and passes the record to the ClipPathListener when the start tag is read.
 */
package com.lanrobex.office.wio.shapes.elements;

import com.lanrobex.office.vml2.ClipPath;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

import org.xml.sax.Attributes;

/**
 * <b>tag</b>:clippath
 */
public final class ClipPathElement extends LeafElementHandler {
	
	public interface ClipPathListener {
		public void accept(ClipPath p);
	}
	
	protected ClipPathListener listener;

	public ClipPath clipPath;

public ClipPathElement(ClipPathListener listener) {
	super(-6, "clippath");
	if(listener != null){
		this.listener = listener;
	}
	clipPath = new ClipPath();
	clipPath.tag = "clippath";
}

public final void startElement(String localName, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
	super.startElement(localName, attributes, handler);
		String value;
		value = attributes.getValue("v");
		if(value != null){
			clipPath.value = value;
		}
	// The record is delivered even when v is absent, with value left as the ClipPath constructor
	// set it.
	listener.accept(this.clipPath);
}

}

/*
 * Reads a callout element into a Callout record and hands it to the CalloutListener as soon as the
 * start tag is read. Every attribute is copied as a raw string with no parsing, and an absent
 * attribute leaves its field untouched. All attributes are matched by bare name except ext, whose
 * qualified name is built from the prefix of the namespace the handler finds at index -5.
 */
package com.lanrobex.office.wio.shapes.elements;

import com.lanrobex.office.vml2.Callout;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

import org.xml.sax.Attributes;

/**
 * <b>tag</b>:callout
 */
public final class CalloutElement extends LeafElementHandler {
	
	public interface CalloutListener {
		public void accept(Callout p);
	}
	
	protected CalloutListener listener;

	public Callout callout;

public CalloutElement(CalloutListener listener) {
	super(-6, "callout");
	if(listener != null){
		this.listener = listener;
	}
	callout = new Callout();
	callout.tag = "callout";
}

/**
 * Delivery happens here rather than in an end handler, because the record is complete once its
 * attributes are copied.
 */
public final void startElement(String localName, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
	super.startElement(localName, attributes, handler);
		String value;
		value = attributes.getValue("accentbar");
		if(value != null){
			callout.accentBar = value;
		}
		value = attributes.getValue("angle");
		if(value != null){
			callout.angle = value;
		}
		value = attributes.getValue("distance");
		if(value != null){
			callout.distance = value;
		}
		value = attributes.getValue("drop");
		if(value != null){
			callout.drop = value;
		}
		value = attributes.getValue("dropauto");
		if(value != null){
			callout.dropAuto = value;
		}
		value = attributes.getValue("gap");
		if(value != null){
			callout.gap = value;
		}
		value = attributes.getValue("length");
		if(value != null){
			callout.length = value;
		}
		value = attributes.getValue("lengthspecified");
		if(value != null){
			callout.lengthSpecified = value;
		}
		value = attributes.getValue("minusx");
		if(value != null){
			callout.minusX = value;
		}
		value = attributes.getValue("minusy");
		if(value != null){
			callout.minusY = value;
		}
		value = attributes.getValue("on");
		if(value != null){
			callout.on = value;
		}
		value = attributes.getValue("textborder");
		if(value != null){
			callout.textBorder = value;
		}
		value = attributes.getValue("type");
		if(value != null){
			callout.type = value;
		}
	// The prefix is prepended as is, so with prefix p the lookup is for p followed by ext, and an
	// empty prefix looks up plain ext.
	String vmlSmartId = handler.findNamespaceByIndex(-5).prefix;
		value = attributes.getValue(vmlSmartId + "ext");
		if(value != null){
			callout.ext = value;
		}
	listener.accept(this.callout);
}

}

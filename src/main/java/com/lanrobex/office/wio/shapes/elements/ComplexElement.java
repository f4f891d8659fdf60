/*
 * Reads a complex element into a Complex record and delivers it to the ComplexListener at the
 * start tag. The only attribute taken is ext, looked up under the prefix of the namespace the
 * handler finds at index -5. An element without it still yields a record, with ext unset.
 */
package com.lanrobex.office.wio.shapes.elements;

import com.lanrobex.office.vml2.Complex;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

import org.xml.sax.Attributes;

/**
 * <b>tag</b>:complex
 */
public final class ComplexElement extends LeafElementHandler {
	
	public interface ComplexListener {
		public void accept(Complex data);
	}
	
	protected ComplexListener listener;

	public Complex complex;

public ComplexElement(ComplexListener listener) {
	super(-6, "complex");
	if(listener != null){
		this.listener = listener;
	}
	complex = new Complex();
	complex.tag = "complex";
}

public final void startElement(String localName, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
	super.startElement(localName, attributes, handler);
		String value;
	String vmlSmartId = handler.findNamespaceByIndex(-5).prefix;
		value = attributes.getValue(vmlSmartId + "ext");
		if(value != null){
			complex.ext = value;
		}
	listener.accept(this.complex);
}

}

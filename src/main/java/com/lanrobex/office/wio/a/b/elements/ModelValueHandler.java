/*
 * Element handler that reads a color from the val attribute and pushes it into a Callback. The
 * callback is held only through a WeakReference, so this handler alone does not keep it reachable.
 */
package com.lanrobex.office.wio.a.b.elements;

import com.lanrobex.office.wio.docmodel.properties.ColorSpec;
import com.lanrobex.office.wio.vml.StyleParser;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Parses the "val" attribute of an element and passes the value to a callback.
 */
public class ModelValueHandler extends LeafElementHandler {
	public interface Callback {
		void setColor(ColorSpec color);
	}
	
	/**
	 * Set once in the constructor from a listener that the assert requires to be non-null; the
	 * assert is checked only when assertions are enabled.
	 */
	protected WeakReference<Callback> listenerRef;
	
	public ModelValueHandler(String n, Callback listener) {
		super(n);
		
		assert listener != null;
		this.listenerRef = new WeakReference<Callback>(listener);
	}
	
	public static final void noOp() {}

	@Override
	public final void startElement(String uri, Attributes atts, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(uri, atts, parser);
		
		if(listenerRef != null) {
			String val = attribute(atts, "val", parser);
			// An element without val leaves the callback untouched, but super.startElement has
			// already run either way.
			if(val != null) {
				ColorSpec color = StyleParser.parseColor(val);
				listenerRef.get().setColor(color);
			}
		}
	}
	
}

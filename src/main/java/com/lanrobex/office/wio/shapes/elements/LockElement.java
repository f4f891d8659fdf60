/*
 * Reads a lock element into a Lock record and delivers it to the LockListener at the start tag.
 * Twelve attributes are copied as raw strings, so a value such as t or true is stored unchanged
 * and its meaning is left to the consumer. All are matched by bare name except ext, whose
 * qualified name is built from the prefix the handler finds at index -5.
 */
package com.lanrobex.office.wio.shapes.elements;

import com.lanrobex.office.vml2.Lock;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

import org.xml.sax.Attributes;

/**
 * <b>tag</b>:lock
 */
public final class LockElement extends LeafElementHandler {
	
	public interface LockListener {
		public void accept(Lock p);
	}
	
	protected LockListener listener;

	public Lock lock;

public LockElement(LockListener listener) {
	super(-6, "lock");
	if(listener != null){
		this.listener = listener;
	}
	lock = new Lock();
	lock.tag = "lock";
}

public final void startElement(String localName, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
	super.startElement(localName, attributes, handler);
		String value;
	String vmlSmartId = handler.findNamespaceByIndex(-5).prefix;
		value = attributes.getValue("adjusthandles");
		if(value != null){
			lock.adjustHandles = value;
		}
		value = attributes.getValue("aspectratio");
		if(value != null){
			lock.aspectRatio = value;
		}
		value = attributes.getValue("cropping");
		if(value != null){
			lock.cropping = value;
		}
		value = attributes.getValue(vmlSmartId + "ext");
		if(value != null){
			lock.ext = value;
		}
		value = attributes.getValue("grouping");
		if(value != null){
			lock.grouping = value;
		}
		value = attributes.getValue("position");
		if(value != null){
			lock.position = value;
		}
		value = attributes.getValue("rotation");
		if(value != null){
			lock.rotation = value;
		}
		value = attributes.getValue("selection");
		if(value != null){
			lock.selection = value;
		}
		value = attributes.getValue("shapetype");
		if(value != null){
			lock.shapeType = value;
		}
		value = attributes.getValue("text");
		if(value != null){
			lock.text = value;
		}
		value = attributes.getValue("ungrouping");
		if(value != null){
			lock.ungrouping = value;
		}
		value = attributes.getValue("verticies");
		if(value != null){
			lock.verticies = value;
		}
	// Delivery follows the copy of all twelve attributes, and a lock element with none of them
	// still produces a record.
	listener.accept(this.lock);
}

}

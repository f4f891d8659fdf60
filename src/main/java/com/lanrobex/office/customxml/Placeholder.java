/*
 * Writes a placeholder element in the main WordprocessingML namespace, wrapping the children list
 * in insertion order.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Placeholder extends XmlElement
{
	public StringValue docPart;
	/**
	 * Public and mutable: callers add children directly, and writeTo writes exactly what this list
	 * holds at the time of the call.
	 */
	public List<XmlElement> children = new LinkedList<XmlElement>();
	
	@Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer serializer, String elementName) {
        try {
            Placeholder clazz = (Placeholder)xmlElement;
            
            serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
            
            //write children
            Iterator<XmlElement> iterator = clazz.children.iterator();
            while (iterator.hasNext()) {
                XmlElement element = iterator.next();
                element.writeTo(element, serializer, element.tag);
            }
            
            serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
        }
        catch(Exception e) {
        	// Errors are printed to standard error under a label and are not rethrown to the
        	// caller.
        	System.err.println("CT_Placeholder");
        	System.err.println(e);
        }
    }
}

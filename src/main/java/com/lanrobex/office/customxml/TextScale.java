/*
 * Writes a text scale element under the caller's tag: the value field becomes the required val
 * attribute, then any children follow.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TextScale extends XmlElement {
    
	// attribute: val
    public String value;
    
    private List<XmlElement> children = new LinkedList<XmlElement>();
    @Override
    public final void writeTo(XmlElement source, XmlSerializer out, String whichTag) {
    	try {
    		final TextScale element = (TextScale)source; 
    		final String namespace = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    		out.startTag(namespace, whichTag);
    		// The field is named value but is written as the val attribute; a null value throws,
    		// and the catch prints it and returns normally.
    		out.attribute(namespace, "val", element.value.toString());
    		for(XmlElement e: element.children) {
    			e.writeTo(e, out, e.tag);
    		}
    		out.endTag(namespace, whichTag);
    	} catch (Exception e) {
    		System.err.println("CT_TextScale");
    		System.err.println(e);
    	}
    }
}

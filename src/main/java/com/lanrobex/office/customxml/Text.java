/*
 * Writes a text run element: the optional xml:space attribute, then value as character data, then
 * any children, all inside one start and end tag named by the caller. Errors are printed to
 * standard error and swallowed.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Text extends XmlElement {
    
    public String value;
    
	// attribute: space
    public String space;
    
    private List<XmlElement> children = new LinkedList<XmlElement>();
    
    @Override
    public final void writeTo(XmlElement source, XmlSerializer out, String whichTag) {
    	try {
    		final Text element = (Text)source; 
    		final String namespace = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    		out.startTag(namespace, whichTag);
    		// Written as xml:space in the XML namespace, not the WordprocessingML one. A null
    		// space is omitted.
    		if (element.space != null) {
    			out.attribute("http://www.w3.org/XML/1998/namespace", "space", element.space.toString());
    		}
    		// A null value yields an element with no text; the serializer escapes characters in
    		// value, so it holds plain text, not markup.
    		if (element.value != null) {
    			out.text(element.value);
    		}
    		for(XmlElement e: element.children) {
    			e.writeTo(e, out, e.tag);
    		}
    		out.endTag(namespace, whichTag);
    	} catch (Exception e) {
    		System.err.println("CT_Text");
    		System.err.println(e);
    	}
    }
}

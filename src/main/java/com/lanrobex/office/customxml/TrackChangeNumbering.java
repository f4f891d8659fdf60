/*
 * Writes a numbering change record under the caller's tag: the same id, author and date attributes
 * as TrackChange plus original, all four required. Children follow the attributes, and errors go
 * to standard error.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TrackChangeNumbering extends XmlElement {
    
	// attribute: id
    public String id;
    
	// attribute: author
    public String author;
    
	// attribute: date
    public String date;
    
	// attribute: original
    public String original;
    
    private List<XmlElement> children = new LinkedList<XmlElement>();
    @Override
    public final void writeTo(XmlElement source, XmlSerializer out, String whichTag) {
    	try {
    		final TrackChangeNumbering element = (TrackChangeNumbering)source; 
    		final String namespace = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    		out.startTag(namespace, whichTag);
    		out.attribute(namespace, "id", element.id.toString());
    		out.attribute(namespace, "author", element.author.toString());
    		out.attribute(namespace, "date", element.date.toString());
    		// original follows the same rule as the other three attributes: a null throws before
    		// the children or end tag are written, so all four must be set before writeTo is
    		// called.
    		out.attribute(namespace, "original", element.original.toString());
    		for(XmlElement e: element.children) {
    			e.writeTo(e, out, e.tag);
    		}
    		out.endTag(namespace, whichTag);
    	} catch (Exception e) {
    		System.err.println("CT_TrackChangeNumbering");
    		System.err.println(e);
    	}
    }
}

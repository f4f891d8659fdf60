/*
 * Writes a tracked-change marker under the caller's tag, with id, author and date as attributes
 * and no text. TcPrInner and TrPr file such elements by tag, such as cellIns or ins.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TrackChange extends XmlElement {
    
	// attribute: id
    public String id;
    
	// attribute: author
    public String author;
    
	// attribute: date
    public String date;
    
    private List<XmlElement> children = new LinkedList<XmlElement>();
    
    @Override
    public final void writeTo(XmlElement source, XmlSerializer out, String whichTag) {
    	try {
    		final TrackChange element = (TrackChange)source; 
    		final String namespace = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    		out.startTag(namespace, whichTag);
    		// Attributes go in the fixed order id, author, date, and none may be null: a null
    		// value throws, and the catch prints the error and returns.
    		out.attribute(namespace, "id", element.id.toString());
    		out.attribute(namespace, "author", element.author.toString());
    		out.attribute(namespace, "date", element.date.toString());
    		for(XmlElement e: element.children) {
    			e.writeTo(e, out, e.tag);
    		}
    		out.endTag(namespace, whichTag);
    	} catch (Exception e) {
    		System.err.println("CT_TrackChange");
    		System.err.println(e);
    	}
    }
}

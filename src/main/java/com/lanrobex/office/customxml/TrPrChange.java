/*
 * Writes a tracked change to row properties: the three required attributes id, author and date on
 * one start tag, then the children list. writeTo does not read the trPrBase field; only entries in
 * the public children list are written, in list order.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TrPrChange extends XmlElement {
    
	// attribute: id
    public String id;
    
	// attribute: author
    public String author;
    
	// attribute: date
    public String date;
    
	// field: CT_TrPrBase
    public TrPrBase trPrBase;
    
    public List<XmlElement> children = new LinkedList<XmlElement>();
    @Override
    public final void writeTo(XmlElement source, XmlSerializer out, String whichTag) {
    	try {
    		final TrPrChange element = (TrPrChange)source; 
    		final String namespace = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    		out.startTag(namespace, whichTag);
    		// All three attributes are required; a null throws NullPointerException, which is
    		// printed to standard error and swallowed.
    		out.attribute(namespace, "id", element.id.toString());
    		out.attribute(namespace, "author", element.author.toString());
    		out.attribute(namespace, "date", element.date.toString());
    		for(XmlElement e: element.children) {
    			e.writeTo(e, out, e.tag);
    		}
    		out.endTag(namespace, whichTag);
    	} catch (Exception e) {
    		System.err.println("CT_TrPrChange");
    		System.err.println(e);
    	}
    }
}

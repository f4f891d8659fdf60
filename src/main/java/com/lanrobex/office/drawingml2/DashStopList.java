package com.lanrobex.office.drawingml2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * The DashStopList class is meant to capture information for OOXML data nodes related
 * to the 'CT_DashStopList' type local to the DrawingML namespace.
 * 
 */
public class DashStopList extends XmlElement {

	// Child elements, written out in insertion order.
    public List<XmlElement> children;
    /**
     * stops is separate from children, and writeTo reads only children. A DashStop must be added
     * to children to be written.
     */
    public List<DashStop> stops;
	
	// Constructor
    public DashStopList() {
    	super();
    	children = new LinkedList<XmlElement>();
    	stops = new ArrayList<DashStop>();
    }
    
    /**
     * Failures are printed to stderr and not rethrown.
     */
    @Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer serializer, String tag) {		
		try {
			
			String namespace = "http://schemas.openxmlformats.org/drawingml/2006/main";
			String qualifiedName = tag;
			
			DashStopList e = (DashStopList)xmlElement;
			
	    	serializer.startTag(namespace, qualifiedName);
		
			for(XmlElement x : e.children){
				x.writeTo(x, serializer, x.tag);
			}
			
			serializer.endTag(namespace, qualifiedName);
		} catch (Exception exp) {
			System.err.println("CT_DashStopList");
			System.err.println(exp);
		}
		
	}

}

package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * The DashStop class is meant to capture information for OOXML data nodes related
 * to the 'CT_DashStop' type local to the DrawingML namespace.
 * 
 */
public class DashStop extends XmlElement {

	// Attributes
    public String dash;
    public String space;
    
	// Child elements, written out in insertion order.
    private List<XmlElement> children;
	
	// Constructor
    public DashStop() {
    	super();
    	children = new LinkedList<XmlElement>();
    }
    
    /**
     * dash and space start as null because the constructor sets neither. Both must be assigned
     * before writing. Otherwise toString throws after the start tag, and the catch prints it.
     */
    @Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer serializer, String tag) {		
		try {
			
			String namespace = "http://schemas.openxmlformats.org/drawingml/2006/main";
			String qualifiedName = tag;
			
			// Attributes
			String dash = "d";
			String space = "sp";
			
			
			DashStop e = (DashStop)xmlElement;
			
	    	serializer.startTag(namespace, qualifiedName);
			serializer.attribute("", dash, e.dash.toString());
			serializer.attribute("", space, e.space.toString());
		
			for(XmlElement x : e.children){
				x.writeTo(x, serializer, x.tag);
			}
			
			serializer.endTag(namespace, qualifiedName);
		} catch (Exception exp) {
			System.err.println("CT_DashStop");
			System.err.println(exp);
		}
		
	}

}

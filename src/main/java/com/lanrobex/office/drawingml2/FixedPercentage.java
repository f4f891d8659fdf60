package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * The FixedPercentage class is meant to capture information for OOXML data nodes related
 * to the 'CT_FixedPercentage' type local to the DrawingML namespace.
 * 
 */
public class FixedPercentage extends XmlElement {

	// Attributes
    public String value;
    
	// Child elements, written out in insertion order.
    private List<XmlElement> children;
	
    // Constructor
    public FixedPercentage() {
    	super();
    	children = new LinkedList<XmlElement>();
    	
    }
    
    /**
     * value is written as the val attribute and starts as null. It must be set before writing, or
     * toString throws after the start tag and the exception is printed instead of rethrown.
     */
    @Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer serializer, String tag) {		
		try {
			
			String namespace = "http://schemas.openxmlformats.org/drawingml/2006/main";
			String qualifiedName = tag;
			
			// Attributes
			String val = "val";
			
			FixedPercentage e = (FixedPercentage)xmlElement;
			
	    	serializer.startTag(namespace, qualifiedName);
			serializer.attribute("", val, e.value.toString());
		
			for(XmlElement x : e.children){
				x.writeTo(x, serializer, x.tag);
			}
			
			serializer.endTag(namespace, qualifiedName);
		} catch (Exception exp) {
			System.err.println("CT_FixedPercentage");
			System.err.println(exp);
		}
		
	}

}

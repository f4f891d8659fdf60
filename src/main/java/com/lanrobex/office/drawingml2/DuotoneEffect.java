package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * The DuotoneEffect class is meant to capture information for OOXML data nodes related
 * to the 'CT_DuotoneEffect' type local to the DrawingML namespace.
 * 
 */
public class DuotoneEffect extends XmlElement {

	// Child elements, written out in insertion order.
    private List<XmlElement> children;
	
    // Constructor
    public DuotoneEffect() {
    	super();
    	children = new LinkedList<XmlElement>();
    	
    }
    
    /**
     * Writes the argument, not this, in the DrawingML main namespace with no attributes. Then it
     * writes each child under its own tag, in list order. Exceptions are printed, not rethrown.
     */
    @Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer serializer, String tag) {		
		try {
			
			String namespace = "http://schemas.openxmlformats.org/drawingml/2006/main";
			String qualifiedName = tag;
			
			DuotoneEffect e = (DuotoneEffect)xmlElement;
			
	    	serializer.startTag(namespace, qualifiedName);
		
			for(XmlElement x : e.children){
				x.writeTo(x, serializer, x.tag);
			}
			
			serializer.endTag(namespace, qualifiedName);
		} catch (Exception exp) {
			System.err.println("CT_DuotoneEffect");
			System.err.println(exp);
		}
		
	}

}

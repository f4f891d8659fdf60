package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * The GammaTransform class is meant to capture information for OOXML data nodes related
 * to the 'CT_GammaTransform' type local to the DrawingML namespace.
 * 
 */
public class GammaTransform extends XmlElement {

	// Child elements, written out in insertion order.
    private List<XmlElement> children;
	
	// Constructor
    public GammaTransform() {
    	super();
    	children = new LinkedList<XmlElement>();
    }
    
    /**
     * Writes the argument, not this, with no attributes and its children in list order. Any
     * exception, including ClassCastException for a wrong type, goes to stderr and is not
     * rethrown.
     */
    @Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer serializer, String tag) {		
		try {
			
			String namespace = "http://schemas.openxmlformats.org/drawingml/2006/main";
			String qualifiedName = tag;
			
			GammaTransform e = (GammaTransform)xmlElement;
			
	    	serializer.startTag(namespace, qualifiedName);
		
			for(XmlElement x : e.children){
				x.writeTo(x, serializer, x.tag);
			}
			
			serializer.endTag(namespace, qualifiedName);
		} catch (Exception exp) {
			System.err.println("CT_GammaTransform");
			System.err.println(exp);
		}
		
	}

}

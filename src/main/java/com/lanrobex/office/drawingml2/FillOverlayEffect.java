package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * The FillOverlayEffect class is meant to capture information for OOXML data nodes related
 * to the 'CT_FillOverlayEffect' type local to the DrawingML namespace.
 * 
 */
public class FillOverlayEffect extends XmlElement {

	// Attributes
    public String blend;
    
	// Child elements, written out in insertion order.
    private List<XmlElement> children;
	
    // Constructor
    public FillOverlayEffect() {
    	super();
    	children = new LinkedList<XmlElement>();
    	
    }
    
    /**
     * blend starts as null because the constructor does not set it. It must be assigned before
     * writing, or toString throws after the start tag. The catch prints the exception and the
     * children are not written.
     */
    @Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer serializer, String tag) {		
		try {
			
			String namespace = "http://schemas.openxmlformats.org/drawingml/2006/main";
			String qualifiedName = tag;
			
			// Attributes
			String blend = "blend";
			
			FillOverlayEffect e = (FillOverlayEffect)xmlElement;
			
	    	serializer.startTag(namespace, qualifiedName);
			serializer.attribute("", blend, e.blend.toString());
		
			for(XmlElement x : e.children){
				x.writeTo(x, serializer, x.tag);
			}
			
			serializer.endTag(namespace, qualifiedName);
		} catch (Exception exp) {
			System.err.println("CT_FillOverlayEffect");
			System.err.println(exp);
		}
		
	}

}

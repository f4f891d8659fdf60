package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * The ColorReplaceEffect class is meant to capture information for OOXML data nodes related
 * to the 'CT_ColorReplaceEffect' type local to the DrawingML namespace.
 * 
 */
public class ColorReplaceEffect extends XmlElement {

	// Child elements, written out in insertion order.
    private List<XmlElement> children;
	
	// Constructor
    public ColorReplaceEffect() {
    	super();
    	children = new LinkedList<XmlElement>();
    }
    
    /**
     * The element written is the argument, not this. Callers pass the child itself, as the loop
     * does with x.writeTo(x, ...). No attributes. Failures are printed, not rethrown.
     */
    @Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer serializer, String tag) {		
		try {
			
			String namespace = "http://schemas.openxmlformats.org/drawingml/2006/main";
			String qualifiedName = tag;
			
			ColorReplaceEffect e = (ColorReplaceEffect)xmlElement;
			
	    	serializer.startTag(namespace, qualifiedName);
		
			for(XmlElement x : e.children){
				x.writeTo(x, serializer, x.tag);
			}
			
			serializer.endTag(namespace, qualifiedName);
		} catch (Exception exp) {
			System.err.println("CT_ColorReplaceEffect");
			System.err.println(exp);
		}
		
	}

}

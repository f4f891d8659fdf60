package com.lanrobex.office.drawingml2;

import com.lanrobex.office.ooxml.converter.Converter;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * The ColorChangeEffect class is meant to capture information for OOXML data nodes related
 * to the 'CT_ColorChangeEffect' type local to the DrawingML namespace.
 * 
 */
public class ColorChangeEffect extends XmlElement {

	// Attributes
    public Boolean useAlpha;
    
	// Child elements, written out in insertion order.
    private List<XmlElement> children;
	
    // Constructor
    public ColorChangeEffect() {
    	super();
    	// Attributes
    	this.useAlpha = Converter.BOOLEAN_CONVERTER.parse("true");
	
    	children = new LinkedList<XmlElement>();
    }
    
    /**
     * useA comes from useAlpha, which the constructor parses from "true". If useAlpha is set to
     * null, toString throws, the catch prints it, and the children are not written.
     */
    @Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer serializer, String tag) {		
		try {
			
			String namespace = "http://schemas.openxmlformats.org/drawingml/2006/main";
			String qualifiedName = tag;
			
			// Attributes
			String useAlpha = "useA";
			
			
			ColorChangeEffect e = (ColorChangeEffect)xmlElement;
			
	    	serializer.startTag(namespace, qualifiedName);
			serializer.attribute("", useAlpha, e.useAlpha.toString());
		
			for(XmlElement x : e.children){
				x.writeTo(x, serializer, x.tag);
			}
			
			serializer.endTag(namespace, qualifiedName);
		} catch (Exception exp) {
			System.err.println("CT_ColorChangeEffect");
			System.err.println(exp);
		}
		
	}

}

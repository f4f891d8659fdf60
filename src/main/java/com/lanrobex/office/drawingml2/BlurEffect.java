package com.lanrobex.office.drawingml2;

import com.lanrobex.office.ooxml.converter.Converter;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * The BlurEffect class is meant to capture information for OOXML data nodes related
 * to the 'CT_BlurEffect' type local to the DrawingML namespace.
 */
public class BlurEffect extends XmlElement {

	// Attributes
    public Long radius;
    public Boolean grow;
    
	// Child elements, written out in insertion order.
    private List<XmlElement> children;
	
    // Constructor
    public BlurEffect() {
    	super();
    	// Attributes
    	this.radius = Converter.LONG_CONVERTER.parse("0");
    	this.grow = Converter.BOOLEAN_CONVERTER.parse("true");
    	children = new LinkedList<XmlElement>();
    }
    
    /**
     * The element uses the DrawingML main namespace, but rad and grow use the empty namespace, so
     * they are unprefixed. The constructor parses them from "0" and "true". A null in either
     * throws, and the catch prints it.
     */
    @Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer serializer, String tag) {		
		try {
			
			String namespace = "http://schemas.openxmlformats.org/drawingml/2006/main";
			String qualifiedName = tag;
			
			// Attributes
			String radius = "rad";
			String grow = "grow";
			
			
			
			BlurEffect e = (BlurEffect)xmlElement;
			
	    	serializer.startTag(namespace, qualifiedName);
			// Attribute order follows these calls: rad first, then grow.
			serializer.attribute("", radius, e.radius.toString());
			serializer.attribute("", grow, e.grow.toString());
		
			for(XmlElement x : e.children){
				x.writeTo(x, serializer, x.tag);
			}
			
			serializer.endTag(namespace, qualifiedName);
		} catch (Exception exp) {
			System.err.println("CT_BlurEffect");
			System.err.println(exp);
		}
		
	}

}

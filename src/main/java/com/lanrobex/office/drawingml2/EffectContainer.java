package com.lanrobex.office.drawingml2;

import com.lanrobex.office.ooxml.converter.Converter;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * The EffectContainer class is meant to capture information for OOXML data nodes related
 * to the 'CT_EffectContainer' type local to the DrawingML namespace.
 */
public class EffectContainer extends XmlElement {

	// Attributes
    public String type;
    public String name;
    
	// Child elements, written out in insertion order.
    private List<XmlElement> children;
	
    // Constructor
    public EffectContainer() {
    	super();
    	// Attributes
    	this.type = Converter.STRING_CONVERTER.parse("sib");
    	children = new LinkedList<XmlElement>();
    }
    
    /**
     * type is parsed from "sib" in the constructor, but name starts as null. Name is optional
     * and its attribute is only written when it has been set.
     */
    @Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer serializer, String tag) {		
		try {
			
			String namespace = "http://schemas.openxmlformats.org/drawingml/2006/main";
			String qualifiedName = tag;
			
			// Attributes
			String type = "type";
			String name = "name";
			
			
			EffectContainer e = (EffectContainer)xmlElement;
			
	    	serializer.startTag(namespace, qualifiedName);
			serializer.attribute("", type, e.type.toString());
			if (e.name != null) {
				serializer.attribute("", name, e.name.toString());
			}
		
			for(XmlElement x : e.children){
				x.writeTo(x, serializer, x.tag);
			}
			
			serializer.endTag(namespace, qualifiedName);
		} catch (Exception exp) {
			System.err.println("CT_EffectContainer");
			System.err.println(exp);
		}
		
	}

}

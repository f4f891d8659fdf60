package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * The EffectList class is meant to capture information for OOXML data nodes related
 * to the 'CT_EffectList' type local to the DrawingML namespace.
 * 
 */
public class EffectList extends XmlElement {

	// Child elements, written out in insertion order.
    private List<XmlElement> children;
	
    // Constructor
    public EffectList() {
    	super();
    	children = new LinkedList<XmlElement>();
    	
    }
    
    /**
     * Writes only the tag and its children, each under the tag it carries, in insertion order. A
     * wrong argument type or a failing child is printed to stderr and not rethrown.
     */
    @Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer serializer, String tag) {		
		try {
			
			String namespace = "http://schemas.openxmlformats.org/drawingml/2006/main";
			String qualifiedName = tag;
			
			EffectList e = (EffectList)xmlElement;
			
	    	serializer.startTag(namespace, qualifiedName);
		
			for(XmlElement x : e.children){
				x.writeTo(x, serializer, x.tag);
			}
			
			serializer.endTag(namespace, qualifiedName);
		} catch (Exception exp) {
			System.err.println("CT_EffectList");
			System.err.println(exp);
		}
		
	}

}

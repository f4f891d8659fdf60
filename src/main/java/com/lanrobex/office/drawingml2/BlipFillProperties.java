/*
 * Holds the children of a blip fill and writes them out. addChild appends each child to one list
 * and also points the matching typed field at it. writeTo emits the caller's tag with an empty
 * namespace and no attributes, then replays that list in insertion order.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * The BlipFillProperties class is meant to capture information for OOXML data nodes related
 * to the 'CT_BlipFillProperties' type local to the DrawingML namespace.
 * 
 */

public class BlipFillProperties extends XmlElement {

	// Attributes
    public String name;
    public String description;
    
	// Child elements, written out in insertion order.
    private List<XmlElement> children;
	
	public Blip blip;
	public RelativeRect srcRect;
	public TileInfo tile;
	public StretchInfo stretch;

	// Constructor
    public BlipFillProperties() {
    	super();
    	children = new LinkedList<XmlElement>();
    }
    
    public final void addChild(XmlElement xmlElement) {
    	// Every child is kept in the list, even one whose type has no field, so writeTo outputs
    	// it. A second Blip replaces blip, but both stay in the list and both are written.
    	children.add(xmlElement);
    	
    	if(Blip.class.isInstance(xmlElement)) {
    		blip = (Blip)xmlElement;
    	} else if (RelativeRect.class.isInstance(xmlElement)) {
    		srcRect = (RelativeRect)xmlElement;
    	} else if (TileInfo.class.isInstance(xmlElement)) {
    		tile = (TileInfo)xmlElement;
    	} else if (StretchInfo.class.isInstance(xmlElement)) {
    		stretch = (StretchInfo)xmlElement;
    	}
    }
    
    @Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer serializer, String tag) {		
		try {
			
			String qualifiedName = tag;
			String namespace = "";
			
			BlipFillProperties e = (BlipFillProperties)xmlElement;
			
	    	serializer.startTag(namespace, qualifiedName);
			
		
			for(XmlElement x : e.children){
				x.writeTo(x, serializer, x.tag);
			}

			
			serializer.endTag(namespace, qualifiedName);
		} catch (Exception exp) {
			// Errors are printed to stderr and swallowed, so nothing reaches the caller.
			System.err.println("CT_BlipFillProperties");
			System.err.println(exp);
		}
		
	}

}

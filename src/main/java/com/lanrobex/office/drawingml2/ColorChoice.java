/*
 * Holds one DrawingML color choice. Children are appended through addChild, which also points the
 * matching typed field at the latest child of that kind. writeTo opens the caller's tag in the
 * DrawingML main namespace, lets each child write itself in insertion order through childIterator,
 * and then closes the tag.
 */
package com.lanrobex.office.drawingml2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * The ColorChoice class is meant to capture information for OOXML data nodes related
 * to the 'CT_Color' type local to the DrawingML namespace.
 * 
 */
public class ColorChoice extends XmlElement {

	// The most recently added child of each color kind.
	public ScRgbColor scrgbColor;
	public SRgbColor srgbColor;
	public HslColor hslColor;
	public SystemColor sysColor;
	public SchemeColor schemeColor;
	public PresetColor presetColor;
	
	// Child elements, written out in insertion order.
	private List<XmlElement> children;
	
	// Constructor
	public ColorChoice() {
		super();
		children = new LinkedList<XmlElement>();
	}
	
	/**
	 * Returns the live list iterator, so a caller's remove() also drops that child from the
	 * output, while the typed fields are not cleared.
	 */
	public final Iterator<XmlElement> childIterator(){
		return children.iterator();
	}
	
	public final void addChild(XmlElement xmlElement) {
    	children.add(xmlElement);
    	
    	// The checks run in this order and stop at the first match. A child of none of these types
    	// is still stored in children and written.
    	if(ScRgbColor.class.isInstance(xmlElement)) {
    		scrgbColor = (ScRgbColor)xmlElement;
    	} else if(SRgbColor.class.isInstance(xmlElement)) { 
    		srgbColor = (SRgbColor)xmlElement;
    	} else if(HslColor.class.isInstance(xmlElement)) {
    		hslColor = (HslColor)xmlElement;
    	} else if(SystemColor.class.isInstance(xmlElement)) {
    		sysColor = (SystemColor)xmlElement;
    	} else if(SchemeColor.class.isInstance(xmlElement)) {
    		schemeColor = (SchemeColor)xmlElement;
    	} else if(PresetColor.class.isInstance(xmlElement)) {
    		presetColor = (PresetColor)xmlElement;
    	}
    }
	
	@Override
	public final void writeTo(XmlElement xmlElement, XmlSerializer serializer, String tag) {		
		try {
			
			String namespace = "http://schemas.openxmlformats.org/drawingml/2006/main";
			String qualifiedName = tag;
			
			ColorChoice e = (ColorChoice)xmlElement;
			
	    	serializer.startTag(namespace, qualifiedName);
		
			for(Iterator<XmlElement> i = e.childIterator(); i.hasNext();){
				XmlElement x = i.next();
				// Each child is passed to its own writeTo, with its own tag field as the element
				// name.
				x.writeTo(x, serializer, x.tag);
			}
			
			serializer.endTag(namespace, qualifiedName);
		} catch (Exception exp) {
			// A failure is printed to stderr and not rethrown.
			System.err.println("CT_Color");
			System.err.println(exp);
		}
		
	}

}

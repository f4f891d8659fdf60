package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * The GeomGuide class is meant to capture information for OOXML data nodes related
 * to the 'CT_GeomGuide' type local to the DrawingML namespace.
 * 
 */
public class GeomGuide extends XmlElement {

	// Attributes
	public String name;
	public String formula;
	    
	// Child elements, written out in insertion order.
	private List<XmlElement> children;
		
	// Constructor
	public GeomGuide() {
		super();
		children = new LinkedList<XmlElement>();
	}
	    
	/**
	 * name and fmla are written in that order from name and formula. Both start as null, so both
	 * must be set. A null throws after the start tag, and the catch prints it.
	 */
	@Override
	public final void writeTo(XmlElement xmlElement, XmlSerializer serializer, String tag) {		
		try {
			
			String namespace = "http://schemas.openxmlformats.org/drawingml/2006/main";
			String qualifiedName = tag;
			
			// Attributes
			String name = "name";
			String formula = "fmla";
			
			GeomGuide e = (GeomGuide)xmlElement;
			
		    serializer.startTag(namespace, qualifiedName);
			serializer.attribute("", name, e.name.toString());
			serializer.attribute("", formula, e.formula.toString());
		
			for(XmlElement x : e.children){
				x.writeTo(x, serializer, x.tag);
			}
			
			serializer.endTag(namespace, qualifiedName);
		} catch (Exception exp) {
			System.err.println("CT_GeomGuide");
			System.err.println(exp);
		}
		
	}

}

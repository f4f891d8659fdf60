package com.lanrobex.office.drawingml2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * The CustomGeometry2D class is meant to capture information for OOXML data nodes related
 * to the 'CT_CustomGeometry2D' type local to the DrawingML namespace.
 * 
 */
public class CustomGeometry2D extends XmlElement {

	// Paths held as generic objects; not written out by writeTo.
	public List<Object> paths;
    
	// Child elements, written out in insertion order.
    private List<XmlElement> children;
	
	// Constructor
    public CustomGeometry2D() {
    	super();
    	children = new LinkedList<XmlElement>();
    	paths = new ArrayList<Object>();
    }

    /** Appends the avLst, gdLst, ahLst, cxnLst, rect or pathLst child; children are written in insertion order. */
    public final void addChild(XmlElement child) {
    	children.add(child);
    }
    
    /**
     * The tag comes from the caller and carries no attributes. Only children reach the output, so
     * something held in paths must also be in children to be written. Exceptions are printed and
     * rethrown.
     */
    @Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer serializer, String tag) {		
		try {
			
			String namespace = "http://schemas.openxmlformats.org/drawingml/2006/main";
			String qualifiedName = tag;
			
			CustomGeometry2D e = (CustomGeometry2D)xmlElement;

	    	serializer.startTag(namespace, qualifiedName);
			
			for(XmlElement x : e.children){
				x.writeTo(x, serializer, x.tag);
			}
			
			serializer.endTag(namespace, qualifiedName);
		} catch (Exception exp) {
			System.err.println("CT_CustomGeometry2D");
			System.err.println(exp);
			throw new RuntimeException("CT_CustomGeometry2D", exp);
		}
		
	}

}

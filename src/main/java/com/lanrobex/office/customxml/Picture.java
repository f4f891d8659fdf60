/*
 * Holds the children of a picture element and writes them in the order added. addChild appends
 * each child to a private list and also indexes relationship, control and shape type children into
 * public fields. writeTo emits only the list, between a start tag and an end tag in the main
 * WordprocessingML namespace.
 */
package com.lanrobex.office.customxml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.vml.ShapeType;

public class Picture extends XmlElement
{
	private List<XmlElement> children = new LinkedList<XmlElement>();
    public Relationship movie;
    public Control control;
    public List<ShapeType> shapes = new ArrayList<ShapeType>();
    
    public final Iterator<XmlElement> childIterator() {
        return children.iterator();
    }
    
    /**
     * A later Relationship or Control replaces the stored one, while every ShapeType is appended
     * to shapes. Other types are kept only in children, but they are still written.
     */
    public final void addChild(XmlElement child) {
        children.add(child);
        if(child instanceof Relationship)
        {
        	this.movie = (Relationship) child;
        }
        else if(child instanceof Control)
        {
        	this.control = (Control) child;
        }
        else if(child instanceof ShapeType)
        {
        	this.shapes.add((ShapeType) child);
        }
    }
    
    @Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer serializer, String elementName) {
        try {
            Picture clazz = (Picture)xmlElement;
            
            serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);

            //write children
            Iterator<XmlElement> iterator = clazz.childIterator();
            while (iterator.hasNext()) {
                XmlElement element = iterator.next();
                element.writeTo(element, serializer, element.tag);
            }
            
            serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
        }
        catch(Exception e) {
        	// Failures are printed with a label and not rethrown.
        	System.err.println("CT_Picture");
        	System.err.println(e);
        }
    }
}

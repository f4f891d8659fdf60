/*
 * Writes the start of a permission range as an element in the main WordprocessingML namespace. It
 * carries six attributes taken from its string fields, written in a fixed order: id,
 * displacedByCustomXml, edGrp, ed, colFirst, colLast.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class PermissionRangeStart extends XmlElement
{
	private List<XmlElement> children = new LinkedList<XmlElement>();
    public String colFirst;
    public String colLast;
    public String ed;
    public String edGrp;
    public String displacedByCustomXml;
    public String id;
    
    @Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer serializer, String elementName) {
        try {
            PermissionRangeStart clazz = (PermissionRangeStart)xmlElement;
            
            serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
            
            // Every attribute is written without a null check, so all six fields must be set. The
            // first null one throws, the catch prints it, and the element is left open with only
            // the attributes written before it.
            serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id", clazz.id.toString());
            
            serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "displacedByCustomXml", clazz.displacedByCustomXml.toString());
            serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "edGrp", clazz.edGrp.toString());
            serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ed", clazz.ed.toString());
            serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "colFirst", clazz.colFirst.toString());
            serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "colLast", clazz.colLast.toString());
            //write children
            Iterator<XmlElement> iterator = clazz.children.iterator();
            while (iterator.hasNext()) {
                XmlElement element = iterator.next();
                element.writeTo(element, serializer, element.tag);
            }
            
            serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
        }
        catch(Exception e) {
        	// The label and the exception go to standard error and are not rethrown, so the caller
        	// carries on with the serializer in whatever state the failure left it.
        	System.err.println("CT_PermStart");
        	System.err.println(e);
        }
    }
}

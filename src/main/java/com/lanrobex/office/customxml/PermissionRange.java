/*
 * Writes a permission range marker as an element in the main WordprocessingML namespace with an id
 * attribute and a displacedByCustomXml attribute.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class PermissionRange extends XmlElement
{
	private List<XmlElement> children = new LinkedList<XmlElement>();
    public String displacedByCustomXml;
    public String id;
    
    @Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer serializer, String elementName) {
        try {
            PermissionRange clazz = (PermissionRange)xmlElement;
            
            serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
            
            // Both attributes are written unconditionally, id first, so each field must be
            // non-null. A null one throws here, and the catch below prints it without rethrowing,
            // leaving the start tag unclosed.
            serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id", clazz.id.toString());
            
            serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "displacedByCustomXml", clazz.displacedByCustomXml.toString());
            //write children
            Iterator<XmlElement> iterator = clazz.children.iterator();
            while (iterator.hasNext()) {
                XmlElement element = iterator.next();
                element.writeTo(element, serializer, element.tag);
            }
            
            serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
        }
        catch(Exception e) {
        	System.err.println("CT_Perm");
        	System.err.println(e);
        }
    }
}

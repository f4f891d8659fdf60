/*
 * Writes a proof error marker as an element in the main WordprocessingML namespace with a single
 * type attribute.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class ProofError extends XmlElement
{
	private List<XmlElement> children = new LinkedList<XmlElement>();
	public String type;
	
	@Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer serializer, String elementName) {
        try {
            ProofError clazz = (ProofError)xmlElement;
            
            serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
            
            // type has no null check. A null value throws here, and the catch prints the label and
            // the exception without rethrowing, leaving the start tag unclosed.
            serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type", clazz.type.toString());
            
            //write children
            Iterator<XmlElement> iterator = clazz.children.iterator();
            while (iterator.hasNext()) {
                XmlElement element = iterator.next();
                element.writeTo(element, serializer, element.tag);
            }
            
            serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
        }
        catch(Exception e) {
        	System.err.println("CT_ProofErr");
        	System.err.println(e);
        }
    }
}

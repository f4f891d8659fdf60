package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * Wrapper with no attributes. It writes only its children, in list order.
 */
public final class ParaRunPropsOriginal extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();

    public final Iterator<XmlElement> childIterator() {
        return children.iterator();
    }

    /** Appends a run property; children are written in insertion order. */
    public final void addChild(XmlElement element) {
        children.add(element);
    }
    
	@Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer serializer, String elementName) {
		 try {
			 // The argument must be a ParaRunPropsOriginal. Otherwise the cast throws, and the error
			 // label and exception are printed and rethrown.
			 ParaRunPropsOriginal clazz = (ParaRunPropsOriginal)xmlElement;
            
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
        	System.err.println("CT_ParaRPrOriginal");
        	System.err.println(e);
        	throw new RuntimeException("CT_ParaRPrOriginal", e);
        }
    }
}

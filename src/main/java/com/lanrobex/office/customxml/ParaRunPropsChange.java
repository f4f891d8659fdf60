package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * Revision record for run properties. id, author and date (when set) are written as attributes in that order,
 * followed by the original run properties (rPr, when set) and the children in list order.
 */
public class ParaRunPropsChange extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();
    public String id;
    public String author;
    public String date;
    public ParaRunPropsOriginal original;
    
	@Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer serializer, String elementName) {
        try {
        	ParaRunPropsChange clazz = (ParaRunPropsChange)xmlElement;
            
            serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
            
            // XmlSerializer requires attributes right after startTag and before any child content.
            // id and author must both be non-null; date is written only when set. A null one throws,
            // and the catch reports the failure to the caller.
            serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id", clazz.id.toString());
            
            serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "author", clazz.author.toString());
            
            if (clazz.date != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "date", clazz.date.toString());
            
            if (clazz.original != null) clazz.original.writeTo(clazz.original, serializer, "rPr");
            //write children
            Iterator<XmlElement> iterator = clazz.children.iterator();
            while (iterator.hasNext()) {
                XmlElement element = iterator.next();
                element.writeTo(element, serializer, element.tag);
            }
            
            serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
        }
        catch(Exception e) {
        	System.err.println("CT_ParaRPrChange");
        	System.err.println(e);
        	throw new RuntimeException(e);
        }
    }
}

/*
 * Holds custom XML properties. addChild keeps every child in order, takes a StringValue as binding
 * and collects CustomAttribute children into values. writeTo writes the ordered children inside
 * the tag the caller names. Errors are printed, then rethrown wrapped together with the element's
 * name.
 */
package com.lanrobex.office.customxml;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class CustomXmlPr extends XmlElement {
    
    public StringValue binding;
    private List<XmlElement> children = new LinkedList<XmlElement>();
    public List<CustomAttribute> values = new ArrayList<CustomAttribute>();
    
    public final void addChild(XmlElement child) {
        this.children.add(child);
        // A later StringValue replaces binding, yet every added one stays in children and is
        // written.
        if(StringValue.class.isInstance(child))
            this.binding = (StringValue)child;
        else if(CustomAttribute.class.isInstance(child))
            this.values.add((CustomAttribute)child);
    } 
    
    @Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer xmlSerializer, String tag) {
        try {
            CustomXmlPr node = (CustomXmlPr)xmlElement;
            xmlSerializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
            // Output follows insertion order, not the split into binding and values.
            for (XmlElement child: node.children) {
                child.writeTo(child, xmlSerializer, child.tag);
            }
            xmlSerializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
        } catch(Exception e) {
            System.err.println("CT_CustomXmlPr");
            System.err.println(e);
            throw new RuntimeException("CT_CustomXmlPr", e);
        }
    }
}

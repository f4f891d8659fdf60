/*
 * Holds one value and writes it as the val attribute of a WordprocessingML element whose name the
 * caller supplies.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class DecimalNumber
extends XmlElement {

    private List<XmlElement> children;

    public String value;

    public DecimalNumber() {
        super();
        this.children = new LinkedList<XmlElement>();
    }

    @Override
    public final void writeTo(XmlElement inner, XmlSerializer serializer, String outerTag) {
        try {

            DecimalNumber element = (DecimalNumber) inner;
            String ns = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
            serializer.startTag(ns, outerTag);

            // The string is written as stored with no numeric check: a value of 12 produces
            // val="12", and a null value throws after the start tag, before the end tag.
            serializer.attribute(ns, "val", element.value.toString());

            for (XmlElement child : element.children) {
                child.writeTo(child, serializer, child.tag);
            }

            serializer.endTag(ns, outerTag);
        }
        catch (Exception e) {
            System.err.println("CT_DecimalNumber");
            System.err.println(e);
        }
    }

}

/*
 * Holds a single value and writes it as the required val attribute of a WordprocessingML element
 * named by the caller.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class EdnPos
extends XmlElement {

    private List<XmlElement> children;

    public String value;

    public EdnPos() {
        super();
        this.children = new LinkedList<XmlElement>();
    }

    @Override
    public final void writeTo(XmlElement inner, XmlSerializer serializer, String outerTag) {
        try {

            EdnPos element = (EdnPos) inner;
            String ns = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
            serializer.startTag(ns, outerTag);

            // The value is written verbatim with no check; a null value throws after the start
            // tag, and the catch block prints it and returns without closing the element.
            serializer.attribute(ns, "val", element.value.toString());

            for (XmlElement child : element.children) {
                child.writeTo(child, serializer, child.tag);
            }

            serializer.endTag(ns, outerTag);
        }
        catch (Exception e) {
            System.err.println("CT_EdnPos");
            System.err.println(e);
        }
    }

}

/*
 * Holds East Asian layout settings and writes each one that is set as an attribute of a
 * WordprocessingML element named by the caller.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class EastAsianLayout
extends XmlElement {

    private List<XmlElement> children;

    /**
     * All five settings are strings written verbatim; nothing checks them against allowed values.
     */
    public String id;

    public String combine;

    public String combineBrackets;

    public String vert;

    public String vertCompress;

    public EastAsianLayout() {
        super();
        this.children = new LinkedList<XmlElement>();
    }

    @Override
    public final void writeTo(XmlElement inner, XmlSerializer serializer, String outerTag) {
        try {

            EastAsianLayout element = (EastAsianLayout) inner;
            String ns = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
            serializer.startTag(ns, outerTag);

            // Each if guards only the one statement beneath it. Attributes come out in this fixed
            // order, and a layout with every field null writes an element with no attributes.
            if (element.id != null)
            serializer.attribute(ns, "id", element.id.toString());

            if (element.combine != null)
            serializer.attribute(ns, "combine", element.combine.toString());

            if (element.combineBrackets != null)
            serializer.attribute(ns, "combineBrackets", element.combineBrackets.toString());

            if (element.vert != null)
            serializer.attribute(ns, "vert", element.vert.toString());

            if (element.vertCompress != null)
            serializer.attribute(ns, "vertCompress", element.vertCompress.toString());

            for (XmlElement child : element.children) {
                child.writeTo(child, serializer, child.tag);
            }

            serializer.endTag(ns, outerTag);
        }
        catch (Exception e) {
            // A failure is printed under the schema type label and swallowed, leaving whatever was
            // already written.
            System.err.println("CT_EastAsianLayout");
            System.err.println(e);
        }
    }

}

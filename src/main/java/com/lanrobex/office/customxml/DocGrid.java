/*
 * Holds up to three optional grid settings and writes each one that is set as an attribute of a
 * WordprocessingML element named by the caller.
 */
package com.lanrobex.office.customxml;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class DocGrid
extends XmlElement {

    private List<XmlElement> children;

    public String type;

    /**
     * BigInteger holds an integer of any size, and toString writes it in decimal, so 360 becomes
     * linePitch="360" and a negative value keeps its minus sign.
     */
    public BigInteger linePitch;

    public BigInteger charSpace;

    public DocGrid() {
        super();
        this.children = new LinkedList<XmlElement>();
    }

    @Override
    public final void writeTo(XmlElement inner, XmlSerializer serializer, String outerTag) {
        try {

            DocGrid element = (DocGrid) inner;
            String ns = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
            serializer.startTag(ns, outerTag);

            // Each attribute is skipped when null, so a grid with nothing set writes a bare
            // element with no attributes.
            if (element.type != null) {
                serializer.attribute(ns, "type", element.type.toString());
            }

            if (element.linePitch != null) {
                serializer.attribute(ns, "linePitch", element.linePitch.toString());
            }

            if (element.charSpace != null) {
                serializer.attribute(ns, "charSpace", element.charSpace.toString());
            }

            for (XmlElement child : element.children) {
                child.writeTo(child, serializer, child.tag);
            }

            serializer.endTag(ns, outerTag);
        }
        catch (Exception e) {
            System.err.println("CT_DocGrid");
            System.err.println(e);
        }
    }

}

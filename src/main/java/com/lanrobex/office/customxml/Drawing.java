/*
 * Holds a drawing's anchored and inline children and writes them inside one WordprocessingML
 * element with no attributes. addChild keeps each child in an ordered list and also sorts anchors
 * and inlines into their own lists, while writeTo emits only the ordered list.
 */
package com.lanrobex.office.customxml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.wordprocessing.drawing.Anchor;
import com.lanrobex.office.wordprocessing.drawing.Inline;

public class Drawing
extends XmlElement {

    private List<XmlElement> children;

    /**
     * addChild fills these lists, but writeTo does not read them, so editing them directly leaves
     * the output unchanged.
     */
    public List<Anchor> anchors;

    public List<Inline> inlines;

    public Drawing() {
        super();
        this.children = new LinkedList<XmlElement>();
        this.anchors  = new ArrayList<Anchor>();
        this.inlines  = new ArrayList<Inline>();
    }

    public final Iterator<XmlElement> childIterator() {
        return children.iterator();
    }

    /**
     * A child that is neither an Anchor nor an Inline is still kept and written, but it appears in
     * no typed list.
     */
    public final void addChild(XmlElement element) {
        children.add(element);
        if (Anchor.class.isInstance(element)) {
            anchors.add((Anchor) element);
        }
        else if (Inline.class.isInstance(element)) {
            inlines.add((Inline) element);
        }
    }

    @Override
    public final void writeTo(XmlElement inner, XmlSerializer serializer, String outerTag) {
        try {

            Drawing element = (Drawing) inner;
            String ns = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
            serializer.startTag(ns, outerTag);

            for (Iterator<XmlElement> childIterator = element.childIterator(); childIterator.hasNext();) {
                XmlElement child = childIterator.next();
                child.writeTo(child, serializer, child.tag);
            }

            serializer.endTag(ns, outerTag);
        }
        catch (Exception e) {
            // The exception is printed and not rethrown, so the caller sees a normal return.
            System.err.println("CT_Drawing");
            System.err.println(e);
        }
    }

}

/*
 * Holds a data binding's prefix mappings, XPath and store item ID, and writes them as attributes
 * of one WordprocessingML element named by the caller.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class DataBinding
extends XmlElement {

    private List<XmlElement> children;

    public String prefixMappings;

    public String xpath;

    public String storeItemId;

    public DataBinding() {
        super();
        this.children = new LinkedList<XmlElement>();
    }

    @Override
    public final void writeTo(XmlElement inner, XmlSerializer serializer, String outerTag) {
        try {

            DataBinding element = (DataBinding) inner;
            String ns = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
            serializer.startTag(ns, outerTag);

            // prefixMappings is optional; xpath and storeItemId are required non-null.
            if (element.prefixMappings != null) {
                serializer.attribute(ns, "prefixMappings", element.prefixMappings.toString());
            }

            serializer.attribute(ns, "xpath", element.xpath.toString());

            // The output attribute is spelled storeItemID, with a capital ID, while the field is
            // storeItemId.
            serializer.attribute(ns, "storeItemID", element.storeItemId.toString());

            for (XmlElement child : element.children) {
                child.writeTo(child, serializer, child.tag);
            }

            serializer.endTag(ns, outerTag);
        }
        catch (Exception e) {
            // Errors are printed under the schema type label and not rethrown, so a failed write
            // returns normally, possibly with the element left open.
            System.err.println("CT_DataBinding");
            System.err.println(e);
        }
    }

}

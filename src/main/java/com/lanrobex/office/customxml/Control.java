/*
 * Serializes a control element in the main WordprocessingML namespace. writeTo opens the tag the
 * caller names and writes name and shapeid there, with id in the relationships namespace. It then
 * writes each child under that child's own tag and closes the tag. Failures are printed to
 * standard error and are not rethrown.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Control extends XmlElement {
    
    public String name;
    public String shapeId;
    public String relationshipId;
    private List<XmlElement> children = new LinkedList<XmlElement>();
    
    @Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer xmlSerializer, String tag) {
        try {
            Control node = (Control)xmlElement;
            xmlSerializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
            // All three fields are written without a null check, so each must be set before
            // writeTo runs.
            xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "name", node.name.toString());
            xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "shapeid", node.shapeId.toString());
            xmlSerializer.attribute("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id", node.relationshipId.toString());
            for (XmlElement child: node.children) {
                child.writeTo(child, xmlSerializer, child.tag);
            }
            xmlSerializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
        } catch(Exception e) {
            // The exception is printed and swallowed, so the caller goes on to its next element.
            System.err.println("CT_Control");
            System.err.println(e);
        }
    }
}

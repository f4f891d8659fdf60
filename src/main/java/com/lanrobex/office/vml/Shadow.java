/*
 * Models a VML shadow element as eleven optional string attributes and writes it through an
 * XmlPull XmlSerializer. writeTo flushes the serializer and opens the tag in the VML namespace. It
 * then writes each non-null attribute without a namespace in declaration order, followed by the
 * listed children, and closes the tag.
 */
package com.lanrobex.office.vml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Shadow extends XmlElement {

	public String id;
	public String on;
	public String type;
	public String obscured;
	public String color;
	public String opacity;
	public String offset;
	public String color2;
	public String offset2;
	public String origin;
	public String matrix;

	private List<XmlElement> children = new LinkedList<XmlElement>();

    @Override
    public final void writeTo(XmlElement root, XmlSerializer s, String qname)
    {
        try {
            // Values come from root rather than this, so root must be a Shadow or the cast fails.
            final Shadow element = (Shadow)root;
            // Pushes output already buffered to the underlying writer before this element starts,
            // so earlier content is written out even if this element then fails.
            s.flush();
            final String parentNS = "urn:schemas-microsoft-com:vml";
            s.startTag(parentNS, qname);
            // With this empty namespace every attribute below is written without a namespace.
            String nsDecl = "";
            // Attributes
            if (element.id != null) s.attribute(nsDecl, "id", element.id.toString());
            if (element.on != null) s.attribute(nsDecl, "on", element.on.toString());
            if (element.type != null) s.attribute(nsDecl, "type", element.type.toString());
            if (element.obscured != null) s.attribute(nsDecl, "obscured", element.obscured.toString());
            if (element.color != null) s.attribute(nsDecl, "color", element.color.toString());
            if (element.opacity != null) s.attribute(nsDecl, "opacity", element.opacity.toString());
            if (element.offset != null) s.attribute(nsDecl, "offset", element.offset.toString());
            if (element.color2 != null) s.attribute(nsDecl, "color2", element.color2.toString());
            if (element.offset2 != null) s.attribute(nsDecl, "offset2", element.offset2.toString());
            if (element.origin != null) s.attribute(nsDecl, "origin", element.origin.toString());
            if (element.matrix != null) s.attribute(nsDecl, "matrix", element.matrix.toString());
            // Child elements
            for (final XmlElement child : element.children) {
                child.writeTo(child, s, child.tag);
            }
            
            s.endTag(parentNS, qname);
        } catch (Exception e) {
            // Exceptions are printed to stderr and passed on to the caller.
            System.err.println("CT_Shadow");
            System.err.println(e);
            // Unlike RoundRect and Shape, no message is attached, so the text CT_Shadow reaches
            // only stderr and the cause's own toString text becomes the exception message.
            throw new RuntimeException(e);
        }
    }
}

/*
 * Writes an OLE object element in the Office namespace. Set fields become unqualified attributes
 * with capitalized names. The exception is relationId, which is written as id in the Office
 * relationships namespace. Children follow in list order. Unlike most siblings, a failure is
 * rethrown wrapped in a RuntimeException, so it reaches the caller.
 */
package com.lanrobex.office.vml2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class OLEObject extends XmlElement {
	public String type;
	public String progId;
	public String shapeId;
	public String drawAspect;
	public String objectId;
	public String updateMode;
	public String relationId;
	public String spareC;
	public String spareD;
	public String spareE;
	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	@Override
	public final void writeTo(XmlElement c, XmlSerializer serializer,
			String name) {
		try {
			// Write element
			OLEObject element = (OLEObject) c;
			serializer.startTag("urn:schemas-microsoft-com:office:office", name);
			// Attribute names keep the capitalization shown here. Each attribute is written only
			// when its field is set.
			if (element.type != null) serializer.attribute("", "Type", element.type.toString());
			if (element.progId != null) serializer.attribute("", "ProgID", element.progId.toString());
			if (element.shapeId != null) serializer.attribute("", "ShapeID", element.shapeId.toString());
			if (element.drawAspect != null) serializer.attribute("", "DrawAspect", element.drawAspect.toString());
			if (element.objectId != null) serializer.attribute("", "ObjectID", element.objectId.toString());
			// The relationship id lives in the relationships namespace, so it is a separate
			// attribute from any unqualified id.
			if (element.relationId != null) serializer.attribute("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id", element.relationId.toString());
			// UpdateMode is written last, after the namespaced id, so the output order differs
			// from the field order.
			if (element.updateMode != null) serializer.attribute("", "UpdateMode", element.updateMode.toString());						
			Iterator<XmlElement> iterator = element.children.iterator();
			while (iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("urn:schemas-microsoft-com:office:office", name);
		} catch (Exception e) {
			System.err.println("CT_OLEObject");
			System.err.println(e);
			// Rethrowing lets the caller stop instead of writing past an incomplete element.
			throw new RuntimeException(e);
		}		
	}
}

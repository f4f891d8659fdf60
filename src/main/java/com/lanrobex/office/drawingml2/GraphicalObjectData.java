/*
 * Writes a graphic data element: the uri attribute, then each element in the public children list,
 * each writing itself under its own tag. A null uri throws inside the try block, so the exception
 * is printed to standard error with the type name and the method returns.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.drawingml.picture.Picture;

public class GraphicalObjectData extends XmlElement {

	public String uri;
	public Picture picture;
	public List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement dummy, XmlSerializer serializer, String tag) {
		try {
			GraphicalObjectData inst = (GraphicalObjectData) dummy;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/main", tag);
			// uri is required. picture is written only if it is also in children, which are output
			// in list order.
			serializer.attribute("", "uri", inst.uri.toString());
			for (XmlElement child : inst.children)
				child.writeTo(child, serializer, child.tag);
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/main", tag);
		} catch (Exception e) {
			System.err.println("CT_GraphicalObjectData");
			System.err.println(e);
			return;
		}
	}

}

/*
 * Writes a lock element in the Office namespace from twelve optional string fields. Each non-null
 * field becomes one attribute in the order of the checks. ext goes under the VML namespace, and
 * the rest are unqualified with lowercase names. A null field adds nothing, so with only rotation
 * set the tag carries a single attribute. Children are written after the attributes, and failures
 * are printed rather than rethrown.
 */
package com.lanrobex.office.vml2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Lock extends XmlElement {
	public String ext;
	public String position;
	public String selection;
	public String grouping;
	public String ungrouping;
	public String rotation;
	public String cropping;
	public String verticies;
	public String adjustHandles;
	public String text;
	public String aspectRatio;
	public String shapeType;
	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement c, XmlSerializer serializer,
			String name) {
		try {
			// Write data
			Lock element = (Lock) c;
			// Flushes buffered output before the start tag.
			serializer.flush();
			serializer.startTag("urn:schemas-microsoft-com:office:office", name);
			if (element.ext != null)
				serializer.attribute("urn:schemas-microsoft-com:vml", "ext", element.ext.toString());
			if (element.position != null)
				serializer.attribute("", "position", element.position.toString());
			if (element.selection != null)
				serializer.attribute("", "selection", element.selection.toString());
			if (element.grouping != null)
				serializer.attribute("", "grouping", element.grouping.toString());
			if (element.ungrouping != null)
				serializer.attribute("", "ungrouping", element.ungrouping.toString());
			if (element.rotation != null)
				serializer.attribute("", "rotation", element.rotation.toString());
			if (element.cropping != null)
				serializer.attribute("", "cropping", element.cropping.toString());
			// The attribute is written as verticies, matching the field's spelling.
			if (element.verticies != null)
				serializer.attribute("", "verticies", element.verticies.toString());
			// Camel-case field names map to all-lowercase attribute names, e.g. adjustHandles
			// becomes adjusthandles.
			if (element.adjustHandles != null)
				serializer.attribute("", "adjusthandles", element.adjustHandles.toString());
			if (element.text != null)
				serializer.attribute("", "text", element.text.toString());
			if (element.aspectRatio!= null)
				serializer.attribute("", "aspectratio", element.aspectRatio.toString());
			if (element.shapeType !=null)
				serializer.attribute("", "shapetype", element.shapeType.toString());
			// The child loop must follow the attributes, since none can be added once content is
			// written.
			Iterator<XmlElement> iterator = element.children.iterator();
			while (iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("urn:schemas-microsoft-com:office:office", name);
		} catch (Exception e) {
			// The exception is printed under a fixed label and not rethrown.
			System.err.println("CT_Lock");
			System.err.println(e);
		}
	}
}

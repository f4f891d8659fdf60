/*
 * Models a 2D transform with optional rot, flipH and flipV attributes plus offset and extent
 * children. addChild appends each child for output and records a Point2D in offset or a
 * PositiveSize2D in extent. writeTo emits only the appended list, so offset and extent set
 * directly are not written. Failures are printed, not rethrown.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import com.lanrobex.office.ooxml.XmlElement;
import org.xmlpull.v1.XmlSerializer;

/**
 * Transform2D
 */
public class Transform2D extends XmlElement {

	public Long rot;

	public String flipH;

	public String flipV;

	public Point2D offset;

	public PositiveSize2D extent;

	private List<XmlElement> children;

	public Transform2D() {
		super();
		children = new LinkedList<XmlElement>();
	}

	public final void addChild(XmlElement element) {
		children.add(element);
		// A second Point2D replaces offset, but both remain in children and both are written.
		// Children of other classes are written but not recorded.
		if (Point2D.class.isInstance(element))
			this.offset = (Point2D) element;
		else if (PositiveSize2D.class.isInstance(element))
			this.extent = (PositiveSize2D) element;
	}

	/**
	 * Writes rot, flipH and flipV when set, then the children in insertion order, under the
	 * empty namespace.
	 */
	@Override
	final public void writeTo(XmlElement __e,
			XmlSerializer serializer,
			String name) {
		try {
			Transform2D theElement = (Transform2D) __e;
			serializer.startTag("", name);
			if (theElement.rot != null)
				serializer.attribute("", "rot", theElement.rot.toString());
			if (theElement.flipH != null)
				serializer.attribute("", "flipH", theElement.flipH);
			if (theElement.flipV != null)
				serializer.attribute("", "flipV", theElement.flipV);
			for (XmlElement child : theElement.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("", name);
		} catch (Exception e) {
			System.err.println("CT_Transform2D");
			System.err.println(e);
		}
	}
}

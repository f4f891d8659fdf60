/*
 * Writes a picture-locking element in the empty namespace whose only attribute is noChangeAspect,
 * followed by any listed children.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class PictureLocking extends XmlElement {

	public String noGroup;
	public String noSelect;
	public String noRotate;
	public String noChangeAspect;
	public String noMove;
	public String noResize;
	public String noEditPoints;
	public String noAdjustHandles;
	public String noChangeArrowheads;
	public String noChangeShapeType;
	public String noCrop;
	public String noTextEdit;
	public String noDrilldown;

	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement obj, XmlSerializer serializer,
			String tag) {
		try {
			PictureLocking real = (PictureLocking) obj;
			// noChangeAspect must be non-null, because its toString runs after this start tag. For
			// example, "1" writes noChangeAspect="1", while null throws and leaves the element
			// unclosed once the catch returns.
			serializer.startTag("", tag);
			// Handle the attributes.
			serializer.attribute("", "noChangeAspect",
					real.noChangeAspect.toString());

			for (XmlElement child : real.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("", tag);

		} catch (Exception e) {
			System.err.println("CT_PictureLocking");
			System.err.println(e);

			return;
		}
		return;
	}
}

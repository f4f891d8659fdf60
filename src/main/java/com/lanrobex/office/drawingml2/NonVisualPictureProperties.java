/*
 * Holds a non-visual picture properties element and writes it in the empty namespace. addChild
 * appends each child to the list that writeTo serializes, and records PictureLocking and
 * OfficeArtExtensionList children in typed fields. writeTo emits the optional preferRelativeResize
 * attribute, then every child in the order added.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class NonVisualPictureProperties extends XmlElement {

	public String preferRelativeResize;
	public PictureLocking pictureLocks;
	public OfficeArtExtensionList extensionList;

	private List<XmlElement> children = new LinkedList<XmlElement>();

	public final void addChild(XmlElement obj) {
		// The child is appended before the type checks, so every child, recognized or not, ends up
		// in the written output; a second child of the same type replaces the field reference
		// only.
		this.children.add(obj);
		if (PictureLocking.class.isInstance(obj)) {
			this.pictureLocks = (PictureLocking) obj;
		} else if (OfficeArtExtensionList.class.isInstance(obj)) {
			this.extensionList = (OfficeArtExtensionList) obj;
		}
	}

	@Override
	public final void writeTo(XmlElement obj, XmlSerializer serializer,
			String tag) {
		try {
			NonVisualPictureProperties real = (NonVisualPictureProperties) obj;
			// The tag goes out with an empty namespace; preferRelativeResize is left out while it
			// is null.
			serializer.startTag("", tag);
			// Handle the attributes.
			if (real.preferRelativeResize != null)
				serializer.attribute("", "preferRelativeResize", real.preferRelativeResize);

			for (XmlElement child : real.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("", tag);

		} catch (Exception e) {
			// Failures are only printed, so the caller sees a normal return even if the element
			// was left partly written.
			System.err.println("CT_NonVisualPictureProperties");
			System.err.println(e);

			return;
		}
		return;
	}
}

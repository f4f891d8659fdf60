/*
 * Holds the gallery, category and uniqueness children of a building-block qualifier. addChild
 * records each child in order and also fills the matching field. writeTo writes the children back
 * in that same order.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * Building Block Gallery and Category Qualifiers
 */
public class SdtDocPart extends com.lanrobex.office.ooxml.XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();

	public final void addChild(XmlElement child) {
		children.add(child);
		{
			if (StringValue.class.isInstance(child)) {
				StringValue stringValue = (StringValue) child;

				// A StringValue whose tag is neither docPartGallery nor docPartCategory is kept in
				// children, and so written, but sets no field.
				if (stringValue.tag.equals("docPartGallery")) {
					docPartGallery = stringValue;
				}
				else
				if (stringValue.tag.equals("docPartCategory")) {
					docPartCategory = stringValue;
				}
			}
			else
			if (OnOff.class.isInstance(child)) {
				// Any OnOff child sets docPartUnique whatever its tag, and a later one replaces an
				// earlier one.
				docPartUnique = ((OnOff) child);
			}
		}
	}

	/**
	 * Building Block Gallery for SDT
	 */
	public StringValue docPartGallery;

	/**
	 * Building Block Category for SDT
	 */
	public StringValue docPartCategory;

	public OnOff docPartUnique;

	@Override
	public final void writeTo(XmlElement parent, XmlSerializer serializer,
			String tag) {
		try {
			SdtDocPart node = (SdtDocPart) parent;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			for (XmlElement child : node.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception e) {
			// Errors are printed and swallowed, so the caller continues after a failed write.
			System.err.println("CT_SdtDocPart");
			System.err.println(e);
		}
	}

}

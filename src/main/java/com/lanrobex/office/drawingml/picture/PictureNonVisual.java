/*
 * Serializes the non-visual part of a picture. addChild appends each child to a list and also
 * keeps a typed reference to a NonVisualDrawingProps or NonVisualPictureProperties child. writeTo
 * opens the tag, lets each listed child write itself under its own tag, and then closes the tag.
 */
package com.lanrobex.office.drawingml.picture;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.drawingml2.NonVisualDrawingProps;
import com.lanrobex.office.drawingml2.NonVisualPictureProperties;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Non-visual part of a picture, written in the same picture namespace as Picture. Children are
 * written in the order they were added.
 */
public class PictureNonVisual extends XmlElement {
	
	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	public NonVisualDrawingProps props;
	public NonVisualPictureProperties nonVisualPictureProps;

	public final void addChild(XmlElement xmlElement) {
		// A second child of the same type overwrites the typed field, but both children stay in
		// the list and both are written.
		children.add(xmlElement);
		if (NonVisualDrawingProps.class.isInstance(xmlElement))
			props = (NonVisualDrawingProps)xmlElement;
		else if (NonVisualPictureProperties.class.isInstance(xmlElement))
			nonVisualPictureProps = (NonVisualPictureProperties)xmlElement;
	}

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		// Any exception, a failed cast included, is printed to standard error and swallowed, so
		// the caller is not told.
		try {
			PictureNonVisual pictureNonVisual = (PictureNonVisual)element;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/picture", tag);
			
			for (XmlElement xmlElement : pictureNonVisual.children) {
				xmlElement.writeTo(xmlElement, serializer, xmlElement.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/picture", tag);
		} catch (Exception ex) {
			System.err.println("CT_PictureNonVisual");
			System.err.println(ex);
		}
	}
}

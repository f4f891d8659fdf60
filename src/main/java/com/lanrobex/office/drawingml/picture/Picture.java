package com.lanrobex.office.drawingml.picture;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.drawingml2.BlipFillProperties;
import com.lanrobex.office.drawingml2.ShapeProperties;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Picture element in the drawingml picture namespace. Its children are written back in the order
 * addChild received them, whatever their type.
 */
public class Picture extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	public PictureNonVisual nonVisualProps;	
	public BlipFillProperties blipFill;
	public ShapeProperties shapeProperties;

	// Keeps every child in order and also remembers the known ones by type.
	public final void addChild(XmlElement xmlElement) {
		// If a second child of the same type arrives, the typed field points to the later one, but
		// both stay in the list and both are written.
		children.add(xmlElement);
		if (PictureNonVisual.class.isInstance(xmlElement))
			nonVisualProps = (PictureNonVisual)xmlElement;
		else if (BlipFillProperties.class.isInstance(xmlElement))
			blipFill = (BlipFillProperties)xmlElement;
		else if (ShapeProperties.class.isInstance(xmlElement))
			shapeProperties = (ShapeProperties)xmlElement;
	}

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			// The element passed in must be a Picture. Otherwise the cast throws and the catch
			// below only prints the error.
			Picture picture = (Picture)element;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/picture", tag);
			
			for (XmlElement xmlElement : picture.children) {
				xmlElement.writeTo(xmlElement, serializer, xmlElement.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/picture", tag);
		} catch (Exception ex) {
			// Errors are printed to standard error and not rethrown, so the caller carries on
			// without knowing that writing failed.
			System.err.println("CT_Picture");
			System.err.println(ex);
		}
	}
}

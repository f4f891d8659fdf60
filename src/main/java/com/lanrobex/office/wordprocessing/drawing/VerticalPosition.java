package com.lanrobex.office.wordprocessing.drawing;

import com.lanrobex.office.ooxml.XmlElement;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Vertical position. The fields are used as named: offset takes AlignVType children and align
 * takes PositionOffsetType children.
 */
public class VerticalPosition extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	public String relativeFrom;
	public AlignVType align;
	public PositionOffsetType posOffset;

	public final void addChild(XmlElement xmlElement) {
		children.add(xmlElement);

		// A later child of the same type replaces the field, while the list keeps both.
		if (AlignVType.class.isInstance(xmlElement))
			align = (AlignVType)xmlElement;
		else if (PositionOffsetType.class.isInstance(xmlElement))
			posOffset = (PositionOffsetType)xmlElement;
	}

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			VerticalPosition verticalPosition = (VerticalPosition)element;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);
			// relativeFrom must be non-null. Otherwise toString throws and nothing after this line
			// is written.
			serializer.attribute("", "relativeFrom", verticalPosition.relativeFrom.toString());
			for (XmlElement xmlElement : verticalPosition.children) {
				xmlElement.writeTo(xmlElement, serializer, xmlElement.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);
		} catch (Exception ex) {
			System.err.println("CT_PosV");
			System.err.println(ex);
		}
	}
}

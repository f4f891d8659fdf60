/*
 * Holds table-level properties as a node that can be written back as a WordprocessingML element.
 * Children arrive through addChild, which keeps them in one ordered list and also points a typed
 * field at each recognized child, so callers can read a property by name. writeTo replays only
 * that list, in insertion order, so the typed fields are views into it: setting a field directly
 * does not change what is written.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TblPrBase extends XmlElement {
	/**
	 * Each typed field holds the latest child of its kind. A second child of the same kind
	 * replaces the reference, but both children stay in the list and both are written.
	 */
	public StringValue tblStyle;
	public TableFloatingProperties tblpPr;
	public TableOverlap tblOverlap;
	public OnOff bidiVisual;
	public DecimalNumber tblStyleRowBandSize;
	public DecimalNumber tblStyleColBandSize;
	public TblWidth tblW;
	public TableJustification jc;
	public TblWidth tblCellSpacing;
	public TblWidth tblInd;
	public TableBorders tblBorders;
	public Shd shd;
	public TableLayoutType tblLayout;
	public TableCellMargins tblCellMar;
	public TableLook tblLook;
	public StringValue tblCaption;
	public StringValue tblDescription;
	private List<XmlElement> children = new LinkedList<XmlElement>();

	// Keeps every child in document order and also files it under its typed field.
	public final void addChild(XmlElement element) {
		children.add(element);
		// Branches are tested top to bottom and the first isInstance match wins. Within a class,
		// the tag picks the field, and a tag not listed here, such as a StringValue with some
		// other tag, is kept in children only.
		if (StringValue.class.isInstance(element)) {
			StringValue item = (StringValue)element;
			if (item.tag.equals("tblStyle")) tblStyle = item;
			else if (item.tag.equals("tblCaption")) tblCaption = item;
			else if (item.tag.equals("tblDescription")) tblDescription = item;
		}
		else if (TableFloatingProperties.class.isInstance(element)) {
			tblpPr = (TableFloatingProperties)element;
		}
		else if (TableOverlap.class.isInstance(element)) {
			tblOverlap = (TableOverlap)element;
		}
		else if (OnOff.class.isInstance(element)) {
			// Any OnOff child lands here, whatever its tag.
			bidiVisual = (OnOff)element;
		}
		else if (DecimalNumber.class.isInstance(element)) {
			DecimalNumber item = (DecimalNumber)element;
			if (item.tag.equals("tblStyleRowBandSize")) tblStyleRowBandSize = item;
			else if (item.tag.equals("tblStyleColBandSize")) tblStyleColBandSize = item;
		}
		else if (TblWidth.class.isInstance(element)) {
			TblWidth item = (TblWidth)element;
			if (item.tag.equals("tblW")) tblW = item;
			else if (item.tag.equals("tblCellSpacing")) tblCellSpacing = item;
			else if (item.tag.equals("tblInd")) tblInd = item;
		}
		else if (TableJustification.class.isInstance(element)) {
			jc = (TableJustification)element;
		}
		else if (TableBorders.class.isInstance(element)) {
			tblBorders = (TableBorders)element;
		}
		else if (Shd.class.isInstance(element)) {
			shd = (Shd)element;
		}
		else if (TableLayoutType.class.isInstance(element)) {
			tblLayout = (TableLayoutType)element;
		}
		else if (TableCellMargins.class.isInstance(element)) {
			tblCellMar = (TableCellMargins)element;
		}
		else if (TableLook.class.isInstance(element)) {
			tblLook = (TableLook)element;
		}
	}
	
	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			// The node written is the element passed in, not this. A different type fails the
			// cast, and the catch below prints the error.
			TblPrBase item = (TblPrBase)element;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			{
				Iterator<XmlElement> iter = item.children.iterator();
				while (iter.hasNext()) {
					XmlElement child = iter.next();
					// Each child writes itself under its own tag, so nested elements are produced
					// by recursion through the children's writeTo.
					child.writeTo(child, serializer, child.tag);
				}
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		}
		catch (Exception ex) {
			System.err.println("CT_TblPrBase");
			System.err.println(ex);
		}
	}
}

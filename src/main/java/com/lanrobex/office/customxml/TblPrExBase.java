/*
 * Holds the same table property set as TblPrEx minus the nested change record, and serves as a
 * plain container. addChild records each child in order and fills the matching typed field, while
 * writeTo emits the recorded children, one after another, inside a single element.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TblPrExBase extends XmlElement {
	public TblWidth tblW;
	public TableJustification jc;
	public TblWidth tblCellSpacing;
	public TblWidth tblInd;
	public TableBorders tblBorders;
	public Shd shd;
	public TableLayoutType tblLayout;
	public TableCellMargins tblCellMar;
	public TableLook tblLook;
	/**
	 * This list is the source of the output; assigning a typed field by hand adds nothing to it.
	 */
	private List<XmlElement> children = new LinkedList<XmlElement>();

	// Keeps every child in document order and also files it under its typed field.
	public final void addChild(XmlElement element) {
		children.add(element);
		// Classes are tested in order and the first hit wins. The three width slots share TblWidth
		// and are split by tag, so an unlisted tag leaves no field set. A later child of the same
		// kind replaces the field value.
		if (TblWidth.class.isInstance(element)) {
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
			TblPrExBase item = (TblPrExBase)element;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			{
				Iterator<XmlElement> iter = item.children.iterator();
				while (iter.hasNext()) {
					XmlElement child = iter.next();
					// Recurses into each child under that child's own tag.
					child.writeTo(child, serializer, child.tag);
				}
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		}
		catch (Exception ex) {
			System.err.println("CT_TblPrExBase");
			System.err.println(ex);
		}
	}
}

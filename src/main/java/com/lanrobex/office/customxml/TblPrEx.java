/*
 * Models exceptions to table properties as a node. addChild keeps an ordered child list and points
 * typed fields at the children it recognizes, and writeTo emits only that list, inside one start
 * and end tag. Width children are told apart by tag and the rest by class. A nested tblPrExChange
 * is filed like any other child.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TblPrEx extends XmlElement {
	public TblWidth tblW;
	public TableJustification jc;
	public TblWidth tblCellSpacing;
	public TblWidth tblInd;
	public TableBorders tblBorders;
	public Shd shd;
	public TableLayoutType tblLayout;
	public TableCellMargins tblCellMar;
	public TableLook tblLook;
	public TblPrExChange tblPrExChange;
	/**
	 * Only this list is serialized; the typed fields are references kept for reading.
	 */
	private List<XmlElement> children = new LinkedList<XmlElement>();

	// Keeps every child in document order and also files it under its typed field.
	public final void addChild(XmlElement element) {
		children.add(element);
		// The first matching branch wins. A TblWidth whose tag is not tblW, tblCellSpacing or
		// tblInd is kept in children only. A repeated kind overwrites its field, but both copies
		// stay in the list.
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
		else if (TblPrExChange.class.isInstance(element)) {
			tblPrExChange = (TblPrExChange)element;
		}
	}
	
	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			// Casts the passed element rather than using this, and a mismatch ends up in the
			// catch.
			TblPrEx item = (TblPrEx)element;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			{
				Iterator<XmlElement> iter = item.children.iterator();
				while (iter.hasNext()) {
					XmlElement child = iter.next();
					child.writeTo(child, serializer, child.tag);
				}
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		}
		catch (Exception ex) {
			System.err.println("CT_TblPrEx");
			System.err.println(ex);
		}
	}
}

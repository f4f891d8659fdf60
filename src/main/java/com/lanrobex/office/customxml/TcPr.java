/*
 * Holds a table cell's properties. addChild appends every child to an ordered list and points a
 * typed field at it, so properties can be read by name, while writeTo replays the list through
 * childIterator. Most kinds are filed by class alone, and OnOff and TrackChange children are split
 * by tag.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TcPr extends XmlElement {
	public Cnf cnfStyle;
	public TblWidth tcW;
	public DecimalNumber gridSpan;
	public HorizontalMerge hMerge;
	public VMerge vMerge;
	public TcBorders tcBorders;
	public Shd shd;
	public OnOff noWrap;
	public TcMar tcMar;
	public TextDirection textDirection;
	public OnOff tcFitText;
	public VerticalJc vAlign;
	public OnOff hideMark;
	public Headers headers;
	public TrackChange cellIns;
	public TrackChange cellDel;
	public CellMergeTrackChange cellMerge;
	public TcPrChange tcPrChange;
	/**
	 * This list alone decides the output; the typed fields above are references into it for
	 * reading.
	 */
	private List<XmlElement> children = new LinkedList<XmlElement>();

	public final Iterator<XmlElement> childIterator() {
		return children.iterator();
	}
	
	// Keeps every child in document order and also files it under its typed field.
	public final void addChild(XmlElement element) {
		children.add(element);
		// The first isInstance match wins. Kinds with one slot are filed by class alone, so any
		// TblWidth becomes tcW and any DecimalNumber becomes gridSpan, whatever their tags. A
		// later child of the same kind replaces the field but stays in children.
		if (Cnf.class.isInstance(element)) {
			cnfStyle = (Cnf)element;
		}
		else if (TblWidth.class.isInstance(element)) {
			tcW = (TblWidth)element;
		}
		else if (DecimalNumber.class.isInstance(element)) {
			gridSpan = (DecimalNumber)element;
		}
		else if (HorizontalMerge.class.isInstance(element)) {
			hMerge = (HorizontalMerge)element;
		}
		else if (VMerge.class.isInstance(element)) {
			vMerge = (VMerge)element;
		}
		else if (TcBorders.class.isInstance(element)) {
			tcBorders = (TcBorders)element;
		}
		else if (Shd.class.isInstance(element)) {
			shd = (Shd)element;
		}
		else if (OnOff.class.isInstance(element)) {
			// Three OnOff flags are told apart by tag; any other tag is kept in children only.
			OnOff item = (OnOff)element;
			if (item.tag.equals("noWrap")) noWrap = item;
			else if (item.tag.equals("tcFitText")) tcFitText = item;
			else if (item.tag.equals("hideMark")) hideMark = item;
		}
		else if (TcMar.class.isInstance(element)) {
			tcMar = (TcMar)element;
		}
		else if (TextDirection.class.isInstance(element)) {
			textDirection = (TextDirection)element;
		}
		else if (VerticalJc.class.isInstance(element)) {
			vAlign = (VerticalJc)element;
		}
		else if (Headers.class.isInstance(element)) {
			headers = (Headers)element;
		}
		else if (TrackChange.class.isInstance(element)) {
			// Inserted and deleted cell marks share TrackChange and are split by tag.
			TrackChange item = (TrackChange)element;
			if (item.tag.equals("cellIns")) cellIns = item;
			else if (item.tag.equals("cellDel")) cellDel = item;
		}
		else if (CellMergeTrackChange.class.isInstance(element)) {
			cellMerge = (CellMergeTrackChange)element;
		}
		else if (TcPrChange.class.isInstance(element)) {
			tcPrChange = (TcPrChange)element;
		}
	}
	
	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			TcPr item = (TcPr)element;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			{
				// Writes the children in insertion order, each under its own tag.
				Iterator<XmlElement> iter = item.childIterator();
				while (iter.hasNext()) {
					XmlElement child = iter.next();
					child.writeTo(child, serializer, child.tag);
				}
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		}
		catch (Exception ex) {
			// A failure is printed with the class tag and swallowed, so the enclosing cell keeps
			// writing.
			System.err.println("CT_TcPr");
			System.err.println(ex);
		}
	}
}

/*
 * Keeps the SdtPr, SdtEndPr and SdtContentCell children of one element in arrival order, with a
 * field for the latest of each. writeTo walks them through childIterator and writes each under its
 * own tag inside one main-namespace element.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class SdtCell extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();
	public SdtPr sdtProperties;
	public SdtEndPr sdtEndProperties;
	public SdtContentCell sdtCellContent;

	/**
	 * Returns a live iterator that writeTo uses. Removing through it removes that child from
	 * output, while its field still points at it.
	 */
	public final Iterator<XmlElement> childIterator() {
		return this.children.iterator();
	}

	/**
	 * Field assignment is last-wins. Children outside the three classes are still stored and
	 * written.
	 */
	public final void addChild(XmlElement o) {
		this.children.add(o);
		if(SdtPr.class.isInstance(o)) {
			SdtPr temp = (SdtPr)o;
			this.sdtProperties = temp;
		} else if(SdtEndPr.class.isInstance(o)) {
			SdtEndPr temp = (SdtEndPr)o;
			this.sdtEndProperties = temp;
		} else if(SdtContentCell.class.isInstance(o)) {
			SdtContentCell temp = (SdtContentCell)o;
			this.sdtCellContent = temp;
		}
	}

	@Override
	public final void writeTo(XmlElement o, XmlSerializer v, String tagName) {
		try {
			SdtCell current = (SdtCell) o;
			v.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tagName);
			Iterator<XmlElement> iterator = current.childIterator();
			while(iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, v, child.tag);
			}
			v.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tagName);
		} catch (Exception ex) {
			System.err.println("CT_SdtCell");
			System.err.println(ex);
			// The exception is wrapped and rethrown, so a failure in any child stops the write and
			// reaches the caller.
			throw new RuntimeException(ex);
		}
	}
	
}

package com.lanrobex.office.spreadsheet.xml;

import com.lanrobex.office.ooxml.XmlElement;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class NumFmt extends XmlElement {
	private List<XmlElement> children = new LinkedList<XmlElement>();

	public Long numFmtId;
	public String formatCode;

	@Override
	public final void writeTo(XmlElement element, XmlSerializer s, String t) {
		try {
			NumFmt e = (NumFmt) element;
			// Both attributes are required and numFmtId goes first. If either is null, toString
			// throws before the tag is opened.
			String numFmtId = e.numFmtId.toString();
			String formatCode = e.formatCode.toString();
			s.startTag(null, t);
			s.attribute("", "numFmtId", numFmtId);
			s.attribute("", "formatCode", formatCode);
			for (XmlElement e1 : e.children) {
				e1.writeTo(e1, s, e1.tag);
			}
			s.endTag(null, t);
		} catch (Exception ex) {
			System.err.println("CT_NumFmt");
			System.err.println(ex);
		}
	}
}

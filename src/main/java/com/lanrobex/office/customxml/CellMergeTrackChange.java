/*
 * Writes a WordprocessingML element recording a tracked cell-merge change, with id, author, date,
 * vMerge and vMergeOrig attributes in that order, then any nested elements. All five values are
 * strings written verbatim, so the date text must already be in the form the reader expects.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class CellMergeTrackChange
		extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();

	public String id;
	public String author;
	public String date;
	public String vMerge;
	public String vMergeOrig;

	@Override
	public final void writeTo(XmlElement data, XmlSerializer xml, String tag) {
		try {
			CellMergeTrackChange obj = (CellMergeTrackChange) data;
			xml.startTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
			// Every attribute is required: the first null field throws from toString with the
			// start tag and the earlier attributes already written, and the catch swallows the
			// error after printing it.
			xml.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"id", obj.id.toString());
			xml.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"author", obj.author.toString());
			xml.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"date", obj.date.toString());
			xml.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"vMerge", obj.vMerge.toString());
			xml.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"vMergeOrig", obj.vMergeOrig.toString());

			for (XmlElement child : obj.children) {
				child.writeTo(child, xml, child.tag);
			}
			xml.endTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
		} catch (Exception e) {
			System.err.println("CT_CellMergeTrackChange");
			System.err.println(e);
		}
	}
}

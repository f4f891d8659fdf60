/*
 * Collects the child elements of a footnote-properties element and writes them in the order they
 * were added. addChild stores every child in the list and also exposes the position, number
 * format, numbering start and numbering restart children through typed fields. writeTo writes no
 * attributes of its own, only the wrapper tag around the children.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

public class FootnoteProperties extends com.lanrobex.office.ooxml.XmlElement {
	public com.lanrobex.office.customxml.FootnotePosition position;
	public com.lanrobex.office.customxml.NumberFormat numberFormat;
	/**
	 * Any DecimalNumber child lands here, whatever its tag.
	 */
	public com.lanrobex.office.customxml.DecimalNumber numberingStart;
	public com.lanrobex.office.customxml.NumberingRestart numberingRestart;
	

	private List<com.lanrobex.office.ooxml.XmlElement> children;

	{
		children = new LinkedList<com.lanrobex.office.ooxml.XmlElement>();
	}
	
	public final void addChild(
			com.lanrobex.office.ooxml.XmlElement xe) {
		children.add(xe);
		// Only the first matching branch runs. A repeated child type overwrites its field, but
		// both copies remain in children and both are written.
		if (FootnotePosition.class.isInstance(xe)) {
			position = (FootnotePosition) xe;
		} else if (NumberFormat.class.isInstance(xe)) {
			numberFormat = (NumberFormat) xe;
		} else if (DecimalNumber.class.isInstance(xe)) {
			numberingStart = (DecimalNumber) xe;
		} else if (NumberingRestart.class.isInstance(xe)) {
			numberingRestart = (NumberingRestart) xe;
		}
		
	}

	@Override
	public final void writeTo(com.lanrobex.office.ooxml.XmlElement xe, org.xmlpull.v1.XmlSerializer xs, String tag)    
	{
		try
		{
			FootnoteProperties ctFtnProps = (FootnoteProperties) xe;
			xs.startTag(
						"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						tag);

			// Output follows insertion order, not the order in which the typed fields are
			// declared.
			for (com.lanrobex.office.ooxml.XmlElement child : ctFtnProps.children) {
				child.writeTo(child, xs, child.tag);
			}
			

			xs.endTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
		}
		catch (Exception e)
		{
			System.err.println("CT_FtnProps");
			System.err.println(e);
		}
	}
	
}

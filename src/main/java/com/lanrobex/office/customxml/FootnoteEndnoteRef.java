/*
 * Writes a footnote or endnote reference element through XmlPull: start tag, optional
 * customMarkFollows, required numeric id, children, then end tag, all in the WordprocessingML main
 * namespace.
 */
package com.lanrobex.office.customxml;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

public class FootnoteEndnoteRef extends com.lanrobex.office.ooxml.XmlElement {
	public String customMarkFollows;
	/**
	 * BigInteger holds ids beyond the long range without overflow.
	 */
	public BigInteger id;

	private List<com.lanrobex.office.ooxml.XmlElement> children;

	{
		children = new LinkedList<com.lanrobex.office.ooxml.XmlElement>();
	}

	@Override
	public final void writeTo(com.lanrobex.office.ooxml.XmlElement xe, org.xmlpull.v1.XmlSerializer xs, String tag)    
	{
		try
		{
			FootnoteEndnoteRef ctFtnEdnRef = (FootnoteEndnoteRef) xe;
			xs.startTag(
						"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						tag);
			// customMarkFollows is left out when null. When present it is written first, so it
			// comes before id in the output.
			if (ctFtnEdnRef.customMarkFollows != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"customMarkFollows", ctFtnEdnRef.customMarkFollows.toString());
			// id is a BigInteger printed in decimal, so 12 is written as "12". id
			// must be non-null; customMarkFollows is optional.
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"id", ctFtnEdnRef.id.toString());

			for (com.lanrobex.office.ooxml.XmlElement child : ctFtnEdnRef.children) {
				child.writeTo(child, xs, child.tag);
			}
			

			xs.endTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
		}
		catch (Exception e)
		{
			// A null id throws inside the try. The exception is printed here and the method
			// returns normally with the start tag still open.
			System.err.println("CT_FtnEdnRef");
			System.err.println(e);
		}
	}
	
}

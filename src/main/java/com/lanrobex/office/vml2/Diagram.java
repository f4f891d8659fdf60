package com.lanrobex.office.vml2;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Diagram extends XmlElement {
	public String ext;
	public BigInteger dgmStyle;
	public String autoFormat;
	public String reverse;
	public String autoLayout;
	public BigInteger dgmScaleX;
	public BigInteger dgmScaleY;
	public BigInteger dgmFontSize;
	public String constrainBounds;
	public BigInteger dgmBaseTextScale;	
	public RelationTable relationTable;
	
	public List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement c, XmlSerializer serializer,
			String name) {
		try {
			// Write element
			Diagram element = (Diagram) c;			
			// Unlike most sibling classes, every attribute here is written without a null check.
			// All ten fields must be set, or a NullPointerException stops writing after the start
			// tag and is only printed.
			serializer.startTag("urn:schemas-microsoft-com:office:office", name);			
			serializer.attribute("urn:schemas-microsoft-com:vml", "ext", element.ext.toString());
			// BigInteger fields print in plain decimal, so a dgmScaleX of 100 is written as "100".
			serializer.attribute("", "dgmstyle", element.dgmStyle.toString());
			serializer.attribute("", "autoformat", element.autoFormat.toString());
			serializer.attribute("", "reverse", element.reverse.toString());
			serializer.attribute("", "autolayout", element.autoLayout.toString());
			serializer.attribute("", "dgmscalex", element.dgmScaleX.toString());
			serializer.attribute("", "dgmscaley", element.dgmScaleY.toString());
			serializer.attribute("", "dgmfontsize", element.dgmFontSize.toString());
			serializer.attribute("", "constrainbounds", element.constrainBounds.toString());
			serializer.attribute("", "dgmbasetextscale", element.dgmBaseTextScale.toString());			
			Iterator<XmlElement> iterator = element.children.iterator();
			while (iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("urn:schemas-microsoft-com:office:office", name);
		} catch (Exception e) {
			System.err.println("CT_Diagram");
			System.err.println(e);
		}
		
	}
}

/*
 * Holds the attributes of a text body properties element as nullable boxed values. It writes each
 * one that is set, in a fixed order, after a DrawingML main-namespace start tag, then any children
 * and the end tag. Numeric and boolean fields go out through toString, so an Integer of 90 becomes
 * the text 90 and Boolean.TRUE becomes true. upright is the only field given an initial value.
 */
package com.lanrobex.office.drawingml2;

import com.lanrobex.office.ooxml.converter.Converter;
import java.util.LinkedList;
import java.util.List;

import com.lanrobex.office.ooxml.XmlElement;
import org.xmlpull.v1.XmlSerializer;

/**
 * Text Body Properties
 */
public class TextBodyProperties extends XmlElement {

	/**
	 * This value is written through Integer.toString, so any int, negative included, is emitted as
	 * plain decimal, and no range is checked.
	 */
	public Integer rot;

	public Boolean spcFirstLastPara;

	public String vertOverflow;

	public String horzOverflow;

	public String vert;

	public String wrap;

	/**
	 * The four inset fields are strings and are passed through as given, with no unit or number
	 * check.
	 */
	public String lIns;

	public String tIns;

	public String rIns;

	public String bIns;

	public Integer numCol;

	public Integer spcCol;

	public Boolean rtlCol;

	public Boolean fromWordArt;

	public String anchor;

	public Boolean anchorCtr;

	public Boolean forceAA;

	public Boolean compatLnSpc;

	/**
	 * This field starts as whatever the shared boolean converter returns for the text false. So,
	 * unlike the other fields, it is written on every call for as long as it stays non-null.
	 */
	public Boolean upright = Converter.BOOLEAN_CONVERTER.parse("false");

	private List<XmlElement> children;

	public TextBodyProperties() {
		super();
		children = new LinkedList<XmlElement>();
	}

	/**
	 * Writes each of the nineteen attributes that is set; attributes left null are omitted.
	 * The children and the end tag follow.
	 */
	@Override
	final public void writeTo(XmlElement __e,
			XmlSerializer serializer,
			String name) {
		try {
			TextBodyProperties theElement = (TextBodyProperties) __e;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/main", name);
			if (theElement.rot != null) serializer.attribute("", "rot", theElement.rot.toString());
			if (theElement.spcFirstLastPara != null) serializer.attribute("", "spcFirstLastPara", theElement.spcFirstLastPara.toString());
			if (theElement.vertOverflow != null) serializer.attribute("", "vertOverflow", theElement.vertOverflow.toString());
			if (theElement.horzOverflow != null) serializer.attribute("", "horzOverflow", theElement.horzOverflow.toString());
			if (theElement.vert != null) serializer.attribute("", "vert", theElement.vert.toString());
			if (theElement.wrap != null) serializer.attribute("", "wrap", theElement.wrap.toString());
			if (theElement.lIns != null) serializer.attribute("", "lIns", theElement.lIns.toString());
			if (theElement.tIns != null) serializer.attribute("", "tIns", theElement.tIns.toString());
			if (theElement.rIns != null) serializer.attribute("", "rIns", theElement.rIns.toString());
			if (theElement.bIns != null) serializer.attribute("", "bIns", theElement.bIns.toString());
			if (theElement.numCol != null) serializer.attribute("", "numCol", theElement.numCol.toString());
			if (theElement.spcCol != null) serializer.attribute("", "spcCol", theElement.spcCol.toString());
			if (theElement.rtlCol != null) serializer.attribute("", "rtlCol", theElement.rtlCol.toString());
			if (theElement.fromWordArt != null) serializer.attribute("", "fromWordArt", theElement.fromWordArt.toString());
			if (theElement.anchor != null) serializer.attribute("", "anchor", theElement.anchor.toString());
			if (theElement.anchorCtr != null) serializer.attribute("", "anchorCtr", theElement.anchorCtr.toString());
			if (theElement.forceAA != null) serializer.attribute("", "forceAA", theElement.forceAA.toString());
			// upright is written before compatLnSpc, the reverse of their declaration order;
			// attribute order in the output follows these lines, not the fields.
			if (theElement.upright != null) serializer.attribute("", "upright", theElement.upright.toString());
			if (theElement.compatLnSpc != null) serializer.attribute("", "compatLnSpc", theElement.compatLnSpc.toString());
			for (XmlElement child : theElement.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/main", name);
		} catch (Exception e) {
			System.err.println("CT_TextBodyProperties");
			System.err.println(e);
		}
	}
}

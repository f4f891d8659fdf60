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

	public Integer rot;

	public Boolean spcFirstLastPara;

	public String vertOverflow;

	public String horzOverflow;

	public String vert;

	public String wrap;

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
	 * Only upright has a default. Every other attribute starts null.
	 */
	public Boolean upright = Converter.BOOLEAN_CONVERTER.parse("false");

	private List<XmlElement> children;

	public TextBodyProperties() {
		super();
		children = new LinkedList<XmlElement>();
	}

	/**
	 * Writes all nineteen attributes unconditionally, so each field must be set first. The first
	 * null throws NullPointerException, which is printed. The attributes after it, the children
	 * and the end tag are then skipped.
	 */
	@Override
	final public void writeTo(XmlElement __e,
			XmlSerializer serializer,
			String name) {
		try {
			TextBodyProperties theElement = (TextBodyProperties) __e;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/main", name);
			serializer.attribute("", "rot", theElement.rot.toString());
			serializer.attribute("", "spcFirstLastPara", theElement.spcFirstLastPara.toString());
			serializer.attribute("", "vertOverflow", theElement.vertOverflow.toString());
			serializer.attribute("", "horzOverflow", theElement.horzOverflow.toString());
			serializer.attribute("", "vert", theElement.vert.toString());
			serializer.attribute("", "wrap", theElement.wrap.toString());
			serializer.attribute("", "lIns", theElement.lIns.toString());
			serializer.attribute("", "tIns", theElement.tIns.toString());
			serializer.attribute("", "rIns", theElement.rIns.toString());
			serializer.attribute("", "bIns", theElement.bIns.toString());
			serializer.attribute("", "numCol", theElement.numCol.toString());
			serializer.attribute("", "spcCol", theElement.spcCol.toString());
			serializer.attribute("", "rtlCol", theElement.rtlCol.toString());
			serializer.attribute("", "fromWordArt", theElement.fromWordArt.toString());
			serializer.attribute("", "anchor", theElement.anchor.toString());
			serializer.attribute("", "anchorCtr", theElement.anchorCtr.toString());
			serializer.attribute("", "forceAA", theElement.forceAA.toString());
			// upright is written before compatLnSpc, the reverse of their field order.
			serializer.attribute("", "upright", theElement.upright.toString());
			serializer.attribute("", "compatLnSpc", theElement.compatLnSpc.toString());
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

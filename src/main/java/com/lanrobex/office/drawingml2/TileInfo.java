/*
 * Serializes a tile element whose six string attributes are passed to the serializer verbatim,
 * with no parsing or range check. Any children and the end tag follow, all in the DrawingML main
 * namespace. A failure is printed and swallowed.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import com.lanrobex.office.ooxml.XmlElement;
import org.xmlpull.v1.XmlSerializer;

/**
 * Tile Type
 */
public class TileInfo extends XmlElement {

	/**
	 * All six fields are free text. For example, a value of 50000 and a value of 50% both go out
	 * unchanged, since nothing here converts or validates them.
	 */
	public String tx;

	public String ty;

	public String sx;

	public String sy;

	public String flip;

	public String algn;

	private List<XmlElement> children;

	public TileInfo() {
		super();
		children = new LinkedList<XmlElement>();
	}

	/**
	 * Each of tx, ty, sx, sy, flip and algn is written only when it is set; unset attributes
	 * are omitted.
	 */
	@Override
	final public void writeTo(XmlElement __e,
			XmlSerializer serializer,
			String name) {
		try {
			TileInfo theElement = (TileInfo) __e;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/main", name);
			// Attribute order in the output follows these lines, with tx first and algn last.
			if (theElement.tx != null) serializer.attribute("", "tx", theElement.tx.toString());
			if (theElement.ty != null) serializer.attribute("", "ty", theElement.ty.toString());
			if (theElement.sx != null) serializer.attribute("", "sx", theElement.sx.toString());
			if (theElement.sy != null) serializer.attribute("", "sy", theElement.sy.toString());
			if (theElement.flip != null) serializer.attribute("", "flip", theElement.flip.toString());
			if (theElement.algn != null) serializer.attribute("", "algn", theElement.algn.toString());
			for (XmlElement child : theElement.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/main", name);
		} catch (Exception e) {
			System.err.println("CT_TileInfoProperties");
			System.err.println(e);
		}
	}
}

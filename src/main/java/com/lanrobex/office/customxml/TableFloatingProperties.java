/*
 * Holds ten string attributes for a table's floating position and writes them onto one element in
 * a fixed order, followed by any children and the end tag. The values are written exactly as
 * stored, with no formatting or validation.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TableFloatingProperties extends XmlElement {
	public String leftFromText;
	public String rightFromText;
	public String topFromText;
	public String bottomFromText;
	public String vertAnchor;
	public String horzAnchor;
	public String tblpXSpec;
	public String tblpX;
	public String tblpYSpec;
	public String tblpY;
	/**
	 * Private and set only by the constructor, so writeTo iterates whatever this list holds after
	 * the attributes.
	 */
	private List<XmlElement> children;
	
	public TableFloatingProperties()
	{
		children = new LinkedList<XmlElement>();
	}

	@Override
	public final void writeTo(XmlElement in_obj, XmlSerializer serializer, String Id)
	{
		try {
			TableFloatingProperties obj = (TableFloatingProperties)in_obj;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Id);
			// Each attribute is written in the WordprocessingML main namespace, so the serializer
			// emits it with that namespace's prefix. All ten fields must be non-null: a null one
			// throws NullPointerException at its line, the catch prints it, and the remaining
			// attributes, the children and the end tag are skipped.
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "leftFromText", obj.leftFromText.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rightFromText", obj.rightFromText.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "topFromText", obj.topFromText.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bottomFromText", obj.bottomFromText.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "vertAnchor", obj.vertAnchor.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "horzAnchor", obj.horzAnchor.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblpXSpec", obj.tblpXSpec.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblpX", obj.tblpX.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblpYSpec", obj.tblpYSpec.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblpY", obj.tblpY.toString());
			Iterator<XmlElement> childs = obj.children.iterator();
			while (childs.hasNext()) {
				XmlElement child = childs.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Id);
		} catch (Exception ex)
		{
			System.err.println("CT_TblPPr");
			System.err.println(ex);
		}
	}
}

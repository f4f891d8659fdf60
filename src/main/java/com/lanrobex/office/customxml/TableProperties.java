/*
 * Collects a table's property children and writes them back in the order they were added. addChild
 * appends each child to the ordered list that writeTo serializes, and also stores it in one named
 * field chosen by its type and, for StringValue, DecimalNumber and TblWidth, by its tag. Each
 * field keeps only the latest matching child, while every child stays in the list and is written.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TableProperties extends XmlElement {
	public StringValue style;
	public TableFloatingProperties floatingProperties;
	public TableOverlap overlap;
	public OnOff styleReference;
	public DecimalNumber rowBandSize;
	public DecimalNumber colBandSize;
	public TblWidth width;
	public TableJustification alignment;
	public TblWidth cellSpacing;
	public TblWidth indent;
	public TableBorders borders;
	public Shd layout;
	public TableLayoutType layoutType;
	public TableCellMargins cellMargins;
	public TableLook look;
	public StringValue caption;
	public StringValue description;
	public TblPrChange conditionalFormatting;
	/**
	 * The single source for writeTo; the named fields above are only lookup shortcuts filled by
	 * addChild.
	 */
	private List<XmlElement> children;
	
	public TableProperties()
	{
		children = new LinkedList<XmlElement>();
	}
	
	public final Iterator<XmlElement> childIterator()
	{
		return children.iterator();
	}

	public final void addChild(XmlElement inChild)
	{
		children.add(inChild);
		// Branches are tested top to bottom and only the first match runs. OnOff is filed with no
		// tag check, so any OnOff child overwrites styleReference. Shd lands in layout and
		// TblPrChange in conditionalFormatting.
		if (StringValue.class.isInstance(inChild))
		{
			StringValue f = (StringValue) inChild;
			// The tag chooses the field: tblStyle goes to style, tblCaption to caption and
			// tblDescription to description. Any other tag leaves all three unchanged. equals is
			// called on tag, so tag must be non-null.
			if(f.tag.equals("tblStyle"))
				style = f;
			else if(f.tag.equals("tblCaption"))
				caption = f;
			else if(f.tag.equals("tblDescription"))
				description = f;
		}
		else if (TableFloatingProperties.class.isInstance(inChild))
			floatingProperties = (TableFloatingProperties)inChild;
		else if (TableOverlap.class.isInstance(inChild))
			overlap = (TableOverlap)inChild;
		else if (OnOff.class.isInstance(inChild))
			styleReference = (OnOff)inChild;
		else if (DecimalNumber.class.isInstance(inChild))
		{
			DecimalNumber f = (DecimalNumber) inChild;
			// Only tblStyleRowBandSize and tblStyleColBandSize are recognized; for example, a
			// DecimalNumber tagged tblStyleColBandSize sets colBandSize.
			if(f.tag.equals("tblStyleRowBandSize"))
				rowBandSize = f;
			else if(f.tag.equals("tblStyleColBandSize"))
				colBandSize = f;
		}
		else if (TblWidth.class.isInstance(inChild))
		{
			TblWidth f = (TblWidth) inChild;
			// tblW, tblCellSpacing and tblInd select width, cellSpacing and indent. A TblWidth
			// with another tag is written but not stored in any field.
			if(f.tag.equals("tblW"))
				width = f;
			else if(f.tag.equals("tblCellSpacing"))
				cellSpacing = f;
			else if(f.tag.equals("tblInd"))
				indent = f;
		}
		else if (TableJustification.class.isInstance(inChild))
			alignment = (TableJustification)inChild;
		else if (TableBorders.class.isInstance(inChild))
			borders = (TableBorders)inChild;
		else if (Shd.class.isInstance(inChild))
			layout = (Shd)inChild;
		else if (TableLayoutType.class.isInstance(inChild))
			layoutType = (TableLayoutType)inChild;
		else if (TableCellMargins.class.isInstance(inChild))
			cellMargins = (TableCellMargins)inChild;
		else if (TableLook.class.isInstance(inChild))
			look = (TableLook)inChild;
		else if (TblPrChange.class.isInstance(inChild))
			conditionalFormatting = (TblPrChange)inChild;
	}

	/**
	 * Writes in_obj, which must be a TableProperties, as element Id in the main namespace. Only
	 * the child list is read, so setting a public field directly, without addChild, has no effect
	 * on output.
	 */
	@Override
	public final void writeTo(XmlElement in_obj, XmlSerializer serializer, String Id)
	{
		try {
			TableProperties obj = (TableProperties)in_obj;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Id);
			Iterator<XmlElement> childs = obj.childIterator();
			while (childs.hasNext()) {
				XmlElement child = childs.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Id);
		} catch (Exception ex)
		{
			System.err.println("CT_TblPr");
			System.err.println(ex);
		}
	}
}

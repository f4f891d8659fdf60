/*
 * Models a drop-down form field: addChild keeps every child for output, binds DecimalNumber
 * children tagged "result" or "default2" to the two fields, and appends StringValue children to
 * items in arrival order. writeTo writes the children back in that same order inside one element.
 */
package com.lanrobex.office.customxml;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class FormDropDownList
	extends
		XmlElement
{

	public DecimalNumber result;

	public DecimalNumber defaultValue;

	private List<XmlElement> children;

	public List<StringValue> items;

	public FormDropDownList()
	{
		super();
		result = null;
		defaultValue = null;
		children = new LinkedList<XmlElement>();
		items = new ArrayList<StringValue>();
	}

	public final void addChild(XmlElement child)
	{
		children.add(child);
		if (DecimalNumber.class.isInstance(child))
		{
			DecimalNumber decimalNumber = (DecimalNumber) child;
			// A second DecimalNumber with the same tag replaces the field, but both stay in
			// children and are both written; other tags are only written.
			if (decimalNumber.tag.equals("result"))
			{
				result = decimalNumber;
			}
			else if (decimalNumber.tag.equals("default2"))
			{
				defaultValue = decimalNumber;
			}
		}
		else if (StringValue.class.isInstance(child))
		{
			items.add((StringValue) child);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void writeTo(XmlElement src, XmlSerializer dest, String tag)
	{
		try
		{
			FormDropDownList item = (FormDropDownList) src;
			dest.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			for (XmlElement child : item.children)
			{
				child.writeTo(child, dest, child.tag);
			}
			dest.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		}
		catch (Exception e)
		{
			System.err.println("CT_FFDDList");
			System.err.println(e);
		}

	}
}

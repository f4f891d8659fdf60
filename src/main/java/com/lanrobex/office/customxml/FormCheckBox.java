/*
 * Holds check-box form field settings: addChild keeps every child for output and also links the
 * size measure and three OnOff flags to fields, choosing among OnOff children by their tag.
 * writeTo emits the children in the order they were added.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class FormCheckBox
	extends
		XmlElement
{

	public HalfPointMeasure size;

	public OnOff sizeAuto;

	public OnOff defaultValue;

	public OnOff checked;

	private List<XmlElement> children = new LinkedList<XmlElement>();

	public FormCheckBox()
	{
		super();
		size = null;
		sizeAuto = null;
		defaultValue = null;
		checked = null;
	}

	public final void addChild(XmlElement child)
	{
		children.add(child);
		if (HalfPointMeasure.class.isInstance(child))
		{
			size = (HalfPointMeasure) child;
		}
		else if (OnOff.class.isInstance(child))
		{
			OnOff onOff = (OnOff) child;
			// The tag must be non-null, since addChild has no catch and the exception would reach
			// the caller; an OnOff with any other tag is kept only in children.
			if (onOff.tag.equals("sizeAuto"))
			{
				sizeAuto = onOff;
			}
			else if (onOff.tag.equals("default2"))
			{
				defaultValue = onOff;
			}
			else if (onOff.tag.equals("checked"))
			{
				checked = onOff;
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void writeTo(XmlElement src, XmlSerializer dest, String tag)
	{
		try
		{
			FormCheckBox item = (FormCheckBox) src;
			dest.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			for (XmlElement child : item.children)
			{
				child.writeTo(child, dest, child.tag);
			}
			dest.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		}
		catch (Exception e)
		{
			System.err.println("CT_FFCheckBox");
			System.err.println(e);
		}

	}
}

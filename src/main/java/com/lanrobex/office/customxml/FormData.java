/*
 * Gathers the children of a form-field data element: addChild appends each child to one ordered
 * list for writing and also files it into a typed list, so callers can read, for example, all
 * names or all check boxes. writeTo replays the ordered list inside a single WordprocessingML
 * element, so output order is the order of addChild calls, not the order of the typed lists. Every
 * list is created in the constructor, so none of them is null.
 */
package com.lanrobex.office.customxml;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class FormData
	extends
		XmlElement
{

	/**
	 * Sole source for writeTo; the typed lists below only hold references to the same objects.
	 */
	private List<XmlElement> children;

	public List<FormName> names;

	public List<DecimalNumber> stringValues;

	public List<UnsignedDecimalNumber> formItems;

	public List<OnOff> enabledToggles;

	public List<OnOff> calcOnExitToggles;

	public List<MacroName> entryMacros;

	public List<MacroName> exitMacros;

	public List<FormHelpText> helpTexts;

	public List<FormFieldStatusText> statusTexts;

	public List<FormCheckBox> checkBoxes;

	public List<FormDropDownList> dropDowns;

	public List<FormFieldTextInput> textInputs;

	public FormData()
	{
		super();
		children = new LinkedList<XmlElement>();
		names = new ArrayList<FormName>();
		stringValues = new ArrayList<DecimalNumber>();
		formItems = new ArrayList<UnsignedDecimalNumber>();
		enabledToggles = new ArrayList<OnOff>();
		calcOnExitToggles = new ArrayList<OnOff>();
		entryMacros = new ArrayList<MacroName>();
		exitMacros = new ArrayList<MacroName>();
		helpTexts = new ArrayList<FormHelpText>();
		statusTexts = new ArrayList<FormFieldStatusText>();
		checkBoxes = new ArrayList<FormCheckBox>();
		dropDowns = new ArrayList<FormDropDownList>();
		textInputs = new ArrayList<FormFieldTextInput>();
	}

	public final void addChild(XmlElement child)
	{
		children.add(child);
		// The first matching isInstance test wins, so the order of this chain decides which list a
		// child joins; a child matching none of them is still written.
		if (FormName.class.isInstance(child))
		{
			names.add((FormName) child);
		}
		else if (DecimalNumber.class.isInstance(child))
		{
			stringValues.add((DecimalNumber) child);
		}
		else if (UnsignedDecimalNumber.class.isInstance(child))
		{
			formItems.add((UnsignedDecimalNumber) child);
		}
		else if (OnOff.class.isInstance(child))
		{
			OnOff item = (OnOff) child;
			// Example: two OnOff children tagged "enabled" leave enabledToggles with two entries;
			// one with any other tag lands only in children. A null tag throws out of addChild.
			if (item.tag.equals("enabled"))
			{
				enabledToggles.add(item);
			}
			else if (item.tag.equals("calcOnExit"))
			{
				calcOnExitToggles.add(item);
			}
		}
		else if (MacroName.class.isInstance(child))
		{
			MacroName item = (MacroName) child;
			if (item.tag.equals("entryMacro"))
			{
				entryMacros.add(item);
			}
			else if (item.tag.equals("exitMacro"))
			{
				exitMacros.add(item);
			}
		}
		else if (FormHelpText.class.isInstance(child))
		{
			helpTexts.add((FormHelpText) child);
		}
		else if (FormFieldStatusText.class.isInstance(child))
		{
			statusTexts.add((FormFieldStatusText) child);
		}
		else if (FormCheckBox.class.isInstance(child))
		{
			checkBoxes.add((FormCheckBox) child);
		}
		else if (FormDropDownList.class.isInstance(child))
		{
			dropDowns.add((FormDropDownList) child);
		}
		else if (FormFieldTextInput.class.isInstance(child))
		{
			textInputs.add((FormFieldTextInput) child);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void writeTo(XmlElement src, XmlSerializer dest, String tag)
	{
		try
		{
			FormData item = (FormData) src;
			dest.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			for (XmlElement child : item.children)
			{
				child.writeTo(child, dest, child.tag);
			}
			dest.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		}
		catch (Exception e)
		{
			System.err.println("CT_FFData");
			System.err.println(e);
		}

	}
}

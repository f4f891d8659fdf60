/*
 * Holds the children of a form-field text-input element and writes them wrapped in its tag.
 * addChild appends each child to the list and files a FormFieldTextType, two StringValue children
 * identified by tag, and a DecimalNumber into typed fields. writeTo emits only the start tag, the
 * children in insertion order, and the end tag.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

public class FormFieldTextInput extends com.lanrobex.office.ooxml.XmlElement {
	public com.lanrobex.office.customxml.FormFieldTextType textType;
	public com.lanrobex.office.customxml.StringValue defaultField;
	public com.lanrobex.office.customxml.StringValue formatField;
	public com.lanrobex.office.customxml.DecimalNumber element;
	
	
	private List<com.lanrobex.office.ooxml.XmlElement> children;

	{
		children = new LinkedList<com.lanrobex.office.ooxml.XmlElement>();
	}
	
	public final void addChild(
			com.lanrobex.office.ooxml.XmlElement xe) {
		children.add(xe);
		if (FormFieldTextType.class.isInstance(xe)) {
			textType = (FormFieldTextType) xe;
		} else if (StringValue.class.isInstance(xe)) {
			// string children are told apart by their tag
			com.lanrobex.office.customxml.StringValue stringVal = (com.lanrobex.office.customxml.StringValue) xe;
			// Matching uses the exact tag string. A StringValue tagged "default2" goes to
			// defaultField, one tagged "format" goes to formatField, and any other tag goes only
			// to children. A null tag throws NullPointerException here, after the child has
			// already been appended.
			if (stringVal.tag.equals("default2")) {
				defaultField = stringVal;
			} else if (stringVal.tag.equals("format")) {
				formatField = stringVal;
			}
		} else if (DecimalNumber.class.isInstance(xe)) {
			// Any DecimalNumber child lands here regardless of its tag, and a second one replaces
			// the first.
			element = (DecimalNumber) xe;
		}
	}

	@Override
	public final void writeTo(com.lanrobex.office.ooxml.XmlElement xe, org.xmlpull.v1.XmlSerializer xs, String tag)    
	{
		try
		{
			FormFieldTextInput ctFFTextInput = (FormFieldTextInput) xe;
			xs.startTag(
						"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						tag);

			for (com.lanrobex.office.ooxml.XmlElement child : ctFFTextInput.children) {
				child.writeTo(child, xs, child.tag);
			}

			xs.endTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
		}
		catch (Exception e)
		{
			System.err.println("CT_FFTextInput");
			System.err.println(e);
		}
	}
	
}

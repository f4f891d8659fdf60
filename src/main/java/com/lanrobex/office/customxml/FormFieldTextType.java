/*
 * Serialises a form-field text-type element with an optional val attribute, taken from value, in
 * the WordprocessingML main namespace, followed by any children and the end tag.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

public class FormFieldTextType extends com.lanrobex.office.ooxml.XmlElement {
	public String value;
	
	private List<com.lanrobex.office.ooxml.XmlElement> children;

	{
		children = new LinkedList<com.lanrobex.office.ooxml.XmlElement>();
	}

	@Override
	public final void writeTo(com.lanrobex.office.ooxml.XmlElement xe, org.xmlpull.v1.XmlSerializer xs, String tag)    
	{
		try
		{
			// Fields are read from xe rather than this, and a non-matching type throws
			// ClassCastException into the catch below.
			FormFieldTextType ctFFTextType = (FormFieldTextType) xe;
			xs.startTag(
						"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						tag);

			// The val attribute must come before any child output. A null value omits the
			// attribute.
			if (ctFFTextType.value != null)
				xs.attribute(
						"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						"val", ctFFTextType.value.toString());

			for (com.lanrobex.office.ooxml.XmlElement child : ctFFTextType.children) {
				child.writeTo(child, xs, child.tag);
			}
			

			xs.endTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
		}
		catch (Exception e)
		{
			// A serializer failure is printed with a type label and not rethrown, so the caller
			// cannot tell that output stopped.
			System.err.println("CT_FFTextType");
			System.err.println(e);
		}
	}
	
}

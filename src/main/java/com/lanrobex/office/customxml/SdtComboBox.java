/*
 * Writes one element with an optional lastValue attribute and the objects in items as its
 * children, in list order.
 */
package com.lanrobex.office.customxml;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class SdtComboBox extends XmlElement {

	public String lastValue;
	/**
	 * Output comes from this list. It is public and this class has no add method, so callers
	 * append to it directly.
	 */
	public List<XmlElement> items = new LinkedList<XmlElement>();
	public List<SdtListItem> listItems = new ArrayList<SdtListItem>();

	@Override
	public final void writeTo(XmlElement o, XmlSerializer v, String tagName) {
		try {
			SdtComboBox current = (SdtComboBox) o;
			v.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tagName);
			// lastValue is optional and is written only when it is set.
			if (current.lastValue != null) {
				v.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lastValue", current.lastValue.toString());
			}
			for(XmlElement child : current.items) {
				child.writeTo(child, v, child.tag);
			}
			v.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tagName);
		} catch (Exception ex) {
			// Errors are printed and swallowed, so the caller cannot tell a failed write from a
			// successful one.
			System.err.println("CT_SdtComboBox");
			System.err.println(ex);
		}
	}
	
}

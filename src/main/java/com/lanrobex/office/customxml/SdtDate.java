/*
 * Models a date picker's settings. addChild keeps each child in order and points one of four
 * single-valued fields at the latest child of each matching class, while fullDate is set directly.
 * writeTo emits the element with fullDate as a namespaced attribute followed by every child in
 * insertion order.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * Date Picker Control Properties
 */
public class SdtDate extends com.lanrobex.office.ooxml.XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();

	/**
	 * A second child of the same class replaces the field's reference, but both stay in children
	 * and both are written.
	 */
	public final void addChild(XmlElement child) {
		children.add(child);
		{
			if (StringValue.class.isInstance(child)) {
				dataBinding = ((StringValue) child);
			}
			else
			if (LanguageCode.class.isInstance(child)) {
				dateFormat = ((LanguageCode) child);
			}
			else
			if (SdtDateMappingType.class.isInstance(child)) {
				dateMapping = ((SdtDateMappingType) child);
			}
			else
			if (CalendarType.class.isInstance(child)) {
				calendar = ((CalendarType) child);
			}
		}
	}

	/**
	 * Must be non-null before writeTo, because toString is called on it.
	 */
	public String fullDate;

	public StringValue dataBinding;

	public LanguageCode dateFormat;

	public SdtDateMappingType dateMapping;

	public CalendarType calendar;

	@Override
	public final void writeTo(XmlElement parent, XmlSerializer serializer,
			String tag) {
		try {
			SdtDate node = (SdtDate) parent;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fullDate",
					node.fullDate.toString());
			for (XmlElement child : node.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception e) {
			System.err.println("CT_SdtDate");
			System.err.println(e);
		}
	}

}

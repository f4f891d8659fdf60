/*
 * Writes an HSL effect element with hue, sat and lum attributes, then its children. Defaults come
 * from the shared converters: hue is parsed to the Integer 0, and sat and lum keep the text 0%
 * unchanged, so a fresh instance writes hue="0" sat="0%" lum="0%".
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.ooxml.converter.Converter;

public class HSLEffect extends XmlElement {

	public Integer hue = Converter.INTEGER_CONVERTER.parse("0");
	public String sat = Converter.STRING_CONVERTER.parse("0%");
	public String lum = Converter.STRING_CONVERTER.parse("0%");
	private List<XmlElement> children = new LinkedList<XmlElement>();
	@Override
	public final void writeTo(XmlElement dummy, XmlSerializer serializer, String tag) {
		try {
			HSLEffect inst = (HSLEffect) dummy;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/main", tag);
			// hue is an Integer written through toString, so a value of -120 appears as the text
			// "-120".
			serializer.attribute("", "hue", inst.hue.toString());
			serializer.attribute("", "sat", inst.sat.toString());
			serializer.attribute("", "lum", inst.lum.toString());
			for (XmlElement child : inst.children)
				child.writeTo(child, serializer, child.tag);
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/main", tag);
		} catch (Exception e) {
			System.err.println("CT_HSLEffect");
			System.err.println(e);
			return;
		}
	}
	
}

/*
 * Writes a border element with three flags, each emitted only when it differs from its default.
 * diagonalUp and diagonalDown appear as "1" only when true, and outline appears as "0" only when
 * false. Children follow in list order, and errors are printed as a stack trace and swallowed.
 */
package com.lanrobex.office.spreadsheet.xml;

import com.lanrobex.office.ooxml.converter.Converter;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class Border extends XmlElement {
	public Boolean diagonalUp;
	public Boolean diagonalDown;
	public Boolean outline = Converter.BOOLEAN_CONVERTER.parse("true");
	public List<XmlElement> children = new LinkedList<XmlElement>();
	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer,
			String elementName) {
		try {
			Border elem = (Border)element;
			serializer.startTag(null, elementName);

			if(diagonalUp!= null && elem.diagonalUp){
				serializer.attribute("", "diagonalUp", "1");
			}

			if(diagonalDown!= null && elem.diagonalDown){
				serializer.attribute("", "diagonalDown", "1");
			}

			// outline starts as true, so only an explicit false reaches the output; null is
			// treated the same as true.
			if(elem.outline != null && !elem.outline){
				serializer.attribute("", "outline", "0");
			}

			for(XmlElement e:elem.children){
				e.writeTo(e, serializer, e.tag);
			}
			serializer.endTag(null, elementName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

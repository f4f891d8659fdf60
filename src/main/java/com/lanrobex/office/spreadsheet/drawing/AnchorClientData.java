/*
 * Writes an anchor client-data element with no namespace. Its two flags become attributes, and the
 * children follow in list order.
 */
package com.lanrobex.office.spreadsheet.drawing;

import com.lanrobex.office.ooxml.converter.Converter;
import com.lanrobex.office.ooxml.XmlElement;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class AnchorClientData extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	/**
	 * Each flag starts from the converter's parse of "true".
	 */
	public Boolean locksWithSheet = Converter.BOOLEAN_CONVERTER.parse("true");
	public Boolean printsWithSheet = Converter.BOOLEAN_CONVERTER.parse("true");

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			AnchorClientData anchorClientData = (AnchorClientData)element;
			serializer.startTag("", tag);
			// A flag is written only when it is non-null and true, and always as "1". A false or
			// null flag leaves its attribute out.
			if ((locksWithSheet != null) && (locksWithSheet))
				serializer.attribute("", "fLocksWithSheet", "1");
			if ((printsWithSheet != null) && (printsWithSheet))
				serializer.attribute("", "fPrintsWithSheet", "1");
			for (XmlElement xmlElement : anchorClientData.children) {
				xmlElement.writeTo(xmlElement, serializer, xmlElement.tag);
			}
			serializer.endTag("", tag);
		} catch (Exception ex) {
			System.err.println("CT_AnchorClientData");
			System.err.println(ex);
		}
	}
}

/*
 * Writes one element whose r:id attribute, when relationshipId is set, carries that value,
 * followed by any children; errors are printed and swallowed.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class TablePart extends XmlElement {
	private List<XmlElement> children = new LinkedList<XmlElement>();
	public String relationshipId;

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer,
			String elementName) {
		try {
			TablePart elem = (TablePart)element;
			serializer.startTag(null, elementName);
			if(relationshipId!=null){
				// The name carries the r prefix literally, so it resolves only where an ancestor
				// declares xmlns:r, as the Worksheet root does.
				serializer.attribute("", "r:id", elem.relationshipId.toString());
			}
			for(XmlElement e:elem.children){
				e.writeTo(e, serializer, e.tag);
			}
			serializer.endTag(null, elementName);
		} catch (Exception e) {
			System.err.println("CT_TablePart");
			System.err.println(e);
		}
	}
}

/*
 * Writes an equation element in the Office namespace, with a contentType attribute and its
 * children in list order.
 */
package com.lanrobex.office.vml2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class EquationXml extends XmlElement {
	public String contentType;
	
	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement c, XmlSerializer serializer,
			String name) {
		try {
			// Write element
			EquationXml element = (EquationXml) c;			
			serializer.startTag("urn:schemas-microsoft-com:office:office", name);
			// contentType is not null-checked. If it is null, toString throws, and the catch
			// prints the error while the children and the end tag are skipped.
			serializer.attribute("", "contentType", element.contentType.toString());
			Iterator<XmlElement> iterator = element.children.iterator();
			while (iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("urn:schemas-microsoft-com:office:office", name);
		} catch (Exception e) {
			System.err.println("CT_EquationXml");
			System.err.println(e);
		}		
	}

}

package com.lanrobex.office.vml2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class RelationTable extends XmlElement{
	public String ext;
	public Relation relation;
	
	public List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement c, XmlSerializer serializer,
			String name) {
		try {
			// Write element
			RelationTable element = (RelationTable) c;
			serializer.startTag("urn:schemas-microsoft-com:office:office", name);
			// ext is written only when it is set.
			// Entries come from children and are written in list order after the attribute.
			if (element.ext != null) {
				serializer.attribute("urn:schemas-microsoft-com:vml", "ext", element.ext.toString());
			}
			Iterator<XmlElement> iterator = element.children.iterator();
			while (iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("urn:schemas-microsoft-com:office:office", name);
		} catch (Exception e) {
			System.err.println("CT_RelationTable");
			System.err.println(e);
		}		
	}
}

package com.lanrobex.office.vml2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Relation extends XmlElement {

	public String ext;
	public String idSrc;
	public String idDest;
	public String idCntr;
	
	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement c, XmlSerializer serializer,
			String name) {
		try {
			// Write data
			Relation element = (Relation)c;
			serializer.startTag("urn:schemas-microsoft-com:office:office", name);
			// Each of the four attributes is written only when set, so ext, idSrc, idDest and
			// idCntr may be left null. ext goes in the VML namespace, and the id attributes are
			// unqualified lowercase names.
			if (element.ext != null)
				serializer.attribute("urn:schemas-microsoft-com:vml", "ext", element.ext.toString());
			if (element.idSrc != null)
				serializer.attribute("", "idsrc", element.idSrc.toString());
			if (element.idDest != null)
				serializer.attribute("", "iddest", element.idDest.toString());
			if (element.idCntr != null)
				serializer.attribute("", "idcntr", element.idCntr.toString());
			Iterator<XmlElement> iterator = element.children.iterator();
			while (iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("urn:schemas-microsoft-com:office:office", name);
		} catch (Exception e) {
			System.err.println("CT_Relation");
			System.err.println(e);
		}
		
	}
}

package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import com.lanrobex.office.ooxml.XmlElement;
import org.xmlpull.v1.XmlSerializer;

public class Bookmark extends XmlElement {
	
	
	public String id;
	
	
	public String displacedByCustomXml;
	
	
	public String colFirst;
	
	
	public String colLast;
	
	
	public String name;
	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	@Override
	public final void writeTo(XmlElement root, XmlSerializer serializer, String tag) {
		try {
			Bookmark verifyRoot = (Bookmark) root;
			
			// Open the tag.
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			
			// The optional attributes displacedByCustomXml, colFirst and colLast are written only when set.
			// A null required field throws after the start tag has been emitted, so the element stays
			// unclosed and the error is printed and rethrown.
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id", verifyRoot.id.toString());
			if (verifyRoot.displacedByCustomXml != null) {
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "displacedByCustomXml", verifyRoot.displacedByCustomXml.toString());
			}
			if (verifyRoot.colFirst != null) {
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "colFirst", verifyRoot.colFirst.toString());
			}
			if (verifyRoot.colLast != null) {
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "colLast", verifyRoot.colLast.toString());
			}
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "name", verifyRoot.name.toString());
			
			for (XmlElement next : verifyRoot.children) {
				next.writeTo(next, serializer, next.tag);
			}
			
			// Close the tag.
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception ex) {
			System.err.println("CT_Bookmark");
			System.err.println(ex);
			throw new RuntimeException("CT_Bookmark", ex);
		}
	}

}

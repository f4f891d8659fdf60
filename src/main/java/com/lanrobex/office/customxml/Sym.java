/*
 * Writes a symbol element with its required font and char attributes, then its children and the
 * end tag. Failures are printed and not rethrown.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import com.lanrobex.office.ooxml.XmlElement;
import org.xmlpull.v1.XmlSerializer;

public class Sym extends XmlElement {
	
	
	public String font;
	
	
	/**
	 * Serialized under the attribute name "char", not the field name.
	 */
	public String char2;
	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	@Override
	public final void writeTo(XmlElement root, XmlSerializer serializer, String tag) {
		try {
			Sym verifyRoot = (Sym) root;
			
			// Open the tag.
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "font", verifyRoot.font.toString());
			// Both attributes are written without null checks; a null one stops output after
			// startTag, and the exception is only printed.
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "char", verifyRoot.char2.toString());
			
			for (XmlElement next : verifyRoot.children) {
				next.writeTo(next, serializer, next.tag);
			}
			
			// Close the tag.
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception ex) {
			// After printing, control returns to the caller, which keeps writing.
			System.err.println("CT_Sym");
			System.err.println(ex);
		}
	}

}

/*
 * Writes a number-format element in the WordprocessingML main namespace. writeTo opens it under
 * the caller's tag, writes val, and writes format when it is set. It then writes each child in
 * list order under the child's own tag and closes the element. Any failure is printed with a
 * CT_NumFmt marker and rethrown wrapped in a RuntimeException.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class NumberFormat extends XmlElement {
	
	public String val;
	public String format;
	
	private List<XmlElement> children;
	
	public NumberFormat(){
		super();
		this.children = new LinkedList<XmlElement>();
	}

	@Override
	public final void writeTo(XmlElement el, XmlSerializer xmlSerializer,
			String Tagname) {
		try{
			// Attributes are read from el, not this; an el of another class fails this cast and
			// goes to the catch below.
			NumberFormat customXml = (NumberFormat)el;
			
			xmlSerializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Tagname);
			// val must be non-null, because toString on null throws here; format is written only when set.
			xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", customXml.val.toString());
			if (customXml.format != null) xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "format", customXml.format.toString());
		
		
		for(XmlElement child : customXml.children){
			child.writeTo(child, xmlSerializer,child.tag);	
		}
		
		xmlSerializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Tagname);
		
		} 
		catch(Exception e){
			System.err.println("CT_NumFmt");
			System.err.println(e);
			throw new RuntimeException(e);
		}
	}

}

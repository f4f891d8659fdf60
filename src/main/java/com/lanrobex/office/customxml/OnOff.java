/*
 * Writes an on/off toggle element: writeTo opens it under the caller's tag in the WordprocessingML
 * namespace, writes val when it is set, then any children, and closes it.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class OnOff extends XmlElement {
	
	public String value;
	
	private List<XmlElement> children;
	
	public OnOff(){
		super();
		this.children = new LinkedList<XmlElement>();
	}

	@Override
	public final void writeTo(XmlElement el, XmlSerializer xmlSerializer,
			String Tagname) {
		try{
			// Attributes come from el, not this; an el of another class fails this cast into the
			// catch below.
			OnOff customXml = (OnOff)el;
			
			xmlSerializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Tagname);
			// A null value writes no val attribute, which means 'on'.
			if (customXml.value != null)
				xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", customXml.value.toString());
		
		
		for(XmlElement child : customXml.children){
			child.writeTo(child, xmlSerializer,child.tag);	
		}
		
		xmlSerializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Tagname);
		
		} 
		catch(Exception e){
			// Failures are printed with a CT_OnOff marker and not rethrown.
			System.err.println("CT_OnOff");
			System.err.println(e);
		}
	}

}

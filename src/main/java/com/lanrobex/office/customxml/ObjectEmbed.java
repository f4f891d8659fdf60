/*
 * Writes an embedded-object element: writeTo opens it under the caller's tag in the
 * WordprocessingML namespace, writes up to five attributes in a fixed order (drawAspect, id,
 * progId, shapeId, fieldCodes), then any children in list order, and closes it.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class ObjectEmbed extends XmlElement {
	
	public String drawAspect;
	public String relationshipId;
	public String progId;
	public String shapeId;
	public String fieldCodes;
	
	private List<XmlElement> children;
	
	public ObjectEmbed(){
		super();
		this.children = new LinkedList<XmlElement>();
	}

	@Override
	public final void writeTo(XmlElement el, XmlSerializer xmlSerializer,
			String Tagname) {
		try{
			// Attributes come from el, not this; an el of another class fails this cast into the
			// catch.
			ObjectEmbed customXml = (ObjectEmbed)el;
			
			xmlSerializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Tagname);
			// Each attribute is written only when it is set.
			if (customXml.drawAspect != null)
				xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "drawAspect", customXml.drawAspect.toString());
			// The relationship id is written as id in the officeDocument relationships namespace,
			// while every other attribute uses the main namespace.
			if (customXml.relationshipId != null)
				xmlSerializer.attribute("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id", customXml.relationshipId.toString());
			if (customXml.progId != null)
				xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "progId", customXml.progId.toString());
			if (customXml.shapeId != null)
				xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "shapeId", customXml.shapeId.toString());
			if (customXml.fieldCodes != null)
				xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fieldCodes", customXml.fieldCodes.toString());
		
		for(XmlElement child : customXml.children){
			child.writeTo(child, xmlSerializer,child.tag);	
		}
		
		xmlSerializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Tagname);
		
		} 
		catch(Exception e){
			// A failure is printed with a CT_ObjectEmbed marker and not rethrown, so writeTo
			// returns normally.
			System.err.println("CT_ObjectEmbed");
			System.err.println(e);
		}
	}

}

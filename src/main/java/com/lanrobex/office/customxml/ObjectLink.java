/*
 * Writes a linked-object element: writeTo opens it under the caller's tag in the WordprocessingML
 * namespace and writes its attributes in a fixed order: drawAspect, id, progId, shapeId,
 * fieldCodes, updateMode, lockedField. It then writes any children in list order and closes the
 * element. Each value is turned into an attribute with toString.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class ObjectLink extends XmlElement {

	public String drawAspect;
	public String relationshipId;
	public String progId;
	public String shapeId;
	public String fieldCodes;
	public String updateMode;
	public String lockedField;
	
	private List<XmlElement> children;
	
	public ObjectLink(){
		super();
		this.children = new LinkedList<XmlElement>();
	}

	@Override
	public final void writeTo(XmlElement el, XmlSerializer xmlSerializer,
			String Tagname) {
		try{
			// The element written is el, not this, so el supplies every attribute; an el of
			// another class fails this cast and goes to the catch.
			ObjectLink customXml = (ObjectLink)el;
			
			xmlSerializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Tagname);
			// relationshipId and updateMode must be non-null. A null one throws and skips
			// everything after it. The optional attributes are written only when set.
			if(customXml.drawAspect != null)
			xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "drawAspect", customXml.drawAspect.toString());
			// id is written in the officeDocument relationships namespace; all the other
			// attributes use the main namespace.
			xmlSerializer.attribute("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id", customXml.relationshipId.toString());
			if(customXml.progId != null)
			xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "progId", customXml.progId.toString());
			if(customXml.shapeId != null)
			xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "shapeId", customXml.shapeId.toString());
			if(customXml.fieldCodes != null)
			xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fieldCodes", customXml.fieldCodes.toString());
			xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "updateMode", customXml.updateMode.toString());
			if(customXml.lockedField != null)
			xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lockedField", customXml.lockedField.toString());
		
		for(XmlElement child : customXml.children){
			child.writeTo(child, xmlSerializer,child.tag);	
		}
		
		xmlSerializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Tagname);
		
		} 
		catch(Exception e){
			// Failures, including a cast failure or a null required attribute, are printed with a
			// CT_ObjectLink marker and not rethrown, so writeTo returns normally.
			System.err.println("CT_ObjectLink");
			System.err.println(e);
		}
	}

}

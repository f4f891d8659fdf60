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
			// Values come from el, not this, so el must be an ObjectEmbed.
			ObjectEmbed customXml = (ObjectEmbed)el;
			
			xmlSerializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Tagname);
			// All five attributes must be non-null. toString on a null one throws partway through.
			xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "drawAspect", customXml.drawAspect.toString());
			// relationshipId is written as id in the relationships namespace. The other attributes
			// use the main namespace.
			xmlSerializer.attribute("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id", customXml.relationshipId.toString());
			xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "progId", customXml.progId.toString());
			xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "shapeId", customXml.shapeId.toString());
			xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fieldCodes", customXml.fieldCodes.toString());
		
		// Children come after all attributes, because the serializer accepts attributes only
		// before content starts.
		for(XmlElement child : customXml.children){
			child.writeTo(child, xmlSerializer,child.tag);	
		}
		
		xmlSerializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Tagname);
		
		} 
		catch(Exception e){
			System.err.println("CT_ObjectEmbed");
			System.err.println(e);
		}
	}

}

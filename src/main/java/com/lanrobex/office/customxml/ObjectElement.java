/*
 * Models an embedded-object element and writes it back out. addChild appends every child to one
 * ordered list and also files it by class: the latest Drawing, Control, ObjectLink, ObjectEmbed or
 * Relationship goes into its own field, and every ShapeType goes into shapes. writeTo writes the
 * optional size attributes and then walks childIterator, so children come out in insertion order
 * whatever their type. Failures are printed and rethrown with a CT_Object message.
 */
package com.lanrobex.office.customxml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.vml.ShapeType;

public class ObjectElement extends XmlElement {

	public String dxaOrig;
	public String dyaOrig;
	public Drawing data;
	public Control image;
	public ObjectLink link;
	public ObjectEmbed embed;
	public Relationship control;
	/**
	 * Starts empty and grows only through addChild; unlike the single fields, it keeps every
	 * ShapeType child, not just the last.
	 */
	public List<ShapeType> shapes; 
	
	private List<XmlElement> children;
	
	public ObjectElement(){
		super();
		this.children = new LinkedList<XmlElement>();
		this.shapes = new ArrayList<ShapeType>();
	}
	
	public final Iterator<XmlElement> childIterator(){
		return children.iterator();
	}
	
	public final void addChild(XmlElement el){
		children.add(el);
		
		 // The tests stop at the first match; a child of any other class is kept in the list and
		 // written, but is filed in no field.
		 if(Drawing.class.isInstance(el)){
			 this.data =(Drawing) el;
		}
		else if(Control.class.isInstance(el)){
			this.image =(Control) el;
		}
		else if(ObjectLink.class.isInstance(el)){
			this.link =(ObjectLink) el;
		}
		else if(ObjectEmbed.class.isInstance(el)){
			this.embed =(ObjectEmbed) el;
		}
		else if(Relationship.class.isInstance(el)){
			this.control =(Relationship) el;
		}
		else if(ShapeType.class.isInstance(el)){
			this.shapes.add((ShapeType) el);
		}
	}

	@Override
	public final void writeTo(XmlElement el, XmlSerializer xmlSerializer,
			String Tagname) {
		try{
			ObjectElement customXml = (ObjectElement)el;
			
			xmlSerializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Tagname);
			// dxaOrig and dyaOrig are written only when set.
			if (customXml.dxaOrig != null) xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "dxaOrig", customXml.dxaOrig.toString());
			if (customXml.dyaOrig != null) xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "dyaOrig", customXml.dyaOrig.toString());
			
			Iterator<XmlElement> iter= customXml.childIterator();
		
			while(iter.hasNext()){
				XmlElement child = iter.next();
				
				child.writeTo(child, xmlSerializer,child.tag);	
			}
			
			xmlSerializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Tagname);
		
		} 
		catch(Exception e){
			System.err.println("CT_Object");
			System.err.println(e);
			throw new RuntimeException("CT_Object", e);
		}
	}

	
}

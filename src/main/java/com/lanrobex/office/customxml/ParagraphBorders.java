/*
 * Writes paragraph borders: writeTo opens the element under the caller's tag, writes each child in
 * list order under its own tag, and closes it. Failures are printed with a CT_PBdr marker and
 * rethrown.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class ParagraphBorders extends XmlElement {

	public Border top;
	public Border left; 
	public Border bottom; 
	public Border right; 
	public Border between; 
	public Border bar;
	
	/**
	 * writeTo reads only this list, so a Border must be added here to be written; setting top or
	 * another named field alone changes no output.
	 */
	public List<XmlElement> children;
	
	public ParagraphBorders(){
		super();
		this.children = new LinkedList<XmlElement>();
	}

	@Override
	public final void writeTo(XmlElement el, XmlSerializer xmlSerializer,
			String Tagname) {
		try{
			ParagraphBorders customXml = (ParagraphBorders)el;
			
			xmlSerializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Tagname);
			
		for(XmlElement child : customXml.children){
			child.writeTo(child,xmlSerializer,child.tag);
		}
		
		xmlSerializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Tagname);
		
		} 
		catch(Exception e){
			System.err.println("CT_PBdr");
			System.err.println(e);
			throw new RuntimeException(e);
		}
	}

}

/*
 * Models a structured document tag at row level: addChild stores each child in order and keeps
 * typed references to the properties, end properties and content. writeTo serializes the element
 * and its children in that same order.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class SdtRow extends  XmlElement
{
	private static final String XMLNS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

	// Element properties	
	public SdtPr sdtPr;
	public SdtEndPr sdtEndPr;
	public SdtContentRow sdtContent;

	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	/**
	 * A later child of the same type replaces the typed field, yet both stay in the list and are
	 * written.
	 */
	public final void addChild(XmlElement o){
		children.add(o);
		if(SdtPr.class.isInstance(o)) sdtPr = (SdtPr)o;
		else if(SdtEndPr.class.isInstance(o)) sdtEndPr = (SdtEndPr)o;
		else if(SdtContentRow.class.isInstance(o)) sdtContent = (SdtContentRow)o;
	}
	
	/**
	 * Failures are printed to standard error and rethrown as an IllegalStateException.
	 */
	@Override
	public final void writeTo(XmlElement node, XmlSerializer s, String tag) {
		try{
			SdtRow railroadObjSdtRow = (SdtRow) node;
		
			s.startTag(XMLNS, tag);
		
			// Write the children nodes
			List<XmlElement> temp = railroadObjSdtRow.children;
			for (XmlElement o : temp)
			{
				o.writeTo(o, s, o.tag);
			}
		
			s.endTag(XMLNS,tag);
		}
		catch (Exception ex)
		{
			System.err.println("CT_SdtRow");
			System.err.println(ex);
			throw new IllegalStateException("CT_SdtRow", ex);
			
		}
	}

}

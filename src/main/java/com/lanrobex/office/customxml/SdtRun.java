/*
 * Models a structured document tag at run level: addChild keeps every child in order plus typed
 * references to the properties, end properties and run content. writeTo serializes the element and
 * its children in insertion order.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class SdtRun extends XmlElement
{
	private static final String XMLNS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

	// Element properties	
	public SdtPr sdtPr;
	public SdtEndPr sdtEndPr;
	public SdtContentRun sdtContent;

	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	public final void addChild(XmlElement o){
		children.add(o);
		if(SdtPr.class.isInstance(o)) sdtPr = (SdtPr)o;
		else if(SdtEndPr.class.isInstance(o)) sdtEndPr = (SdtEndPr)o;
		else if(SdtContentRun.class.isInstance(o)) sdtContent = (SdtContentRun)o;
	}
	
	/**
	 * Any failure, including node not being an SdtRun, is printed to standard error and rethrown
	 * wrapped in a RuntimeException.
	 */
	@Override
	public final void writeTo(XmlElement node, XmlSerializer s, String tag) {
		try{
			SdtRun railroadObjSdtRun = (SdtRun) node;
		
			s.startTag(XMLNS, tag);
		
			// Write the children nodes
			List<XmlElement> temp = railroadObjSdtRun.children;
			for (XmlElement o : temp)
			{
				o.writeTo(o, s, o.tag);
			}
		
			s.endTag(XMLNS,tag);
		}
		catch (Exception ex)
		{
			System.err.println("CT_SdtRun");
			System.err.println(ex);
			throw new RuntimeException("CT_SdtRun", ex);
		}
	}

}

/*
 * Serializes a text-type structured tag element with an optional multiLine attribute, followed by
 * any children in list order.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class SdtText  extends  XmlElement
{
	private static final String XMLNS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

	private List<XmlElement> children = new LinkedList<XmlElement>();

	//attributes
	public String multiLine;
	
	/**
	 * The data comes from node, not this. Errors, such as node not being an SdtText, are printed
	 * to standard error and not rethrown, so the caller sees a normal return.
	 */
	@Override
	public final void writeTo(XmlElement node, XmlSerializer s, String tag) {
		try{
			SdtText railroadObjSdtText = (SdtText) node;
			
			s.startTag(XMLNS, tag);
		
			// multiLine is optional and is written only when set.
			if (railroadObjSdtText.multiLine != null)
				s.attribute(XMLNS, "multiLine", railroadObjSdtText.multiLine.toString());

			// Write the children nodes
			List<XmlElement> temp = railroadObjSdtText.children;
			for (XmlElement o : temp)
			{
				o.writeTo(o, s, o.tag);
			}
		
			s.endTag(XMLNS,tag);
		}
		catch (Exception ex)
		{
			System.err.println("CT_SdtText");
			System.err.println(ex);
		
		}
	}

}

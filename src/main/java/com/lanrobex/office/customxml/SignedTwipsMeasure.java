/*
 * Writes an element whose val attribute holds the signed measure from the value field, then any
 * children in list order.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class SignedTwipsMeasure extends XmlElement 
{
	private static final String XMLNS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

	private List<XmlElement> children = new LinkedList<XmlElement>();
	// Attributes
	public String value;
	
	@Override
	public final void writeTo(XmlElement node, XmlSerializer s, String tag) {
		// Needs a non-null value and a node of this class. Otherwise the exception is only printed
		// to standard error, and the method returns without rethrowing.
		try{
			SignedTwipsMeasure railroadObjSignedTwipsMeasure = (SignedTwipsMeasure) node;
			
			s.startTag(XMLNS, tag);
		
			// Attributes
			s.attribute(XMLNS, "val", railroadObjSignedTwipsMeasure.value.toString());
			// End attributes
		
			// Write the children nodes
			List<XmlElement> temp = railroadObjSignedTwipsMeasure.children;
			for (XmlElement o : temp)
			{
				o.writeTo(o, s, o.tag);
			}
		
			s.endTag(XMLNS,tag);
		}
		catch (Exception ex)
		{
			System.err.println("CT_SignedTwipsMeasure");
			System.err.println(ex);
			
		}
	}

}

/*
 * Serializes a section-type element: the val attribute when set, then any children in list order.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class SectType extends  XmlElement 
{
	private static final String XMLNS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    /**
     * Children are written in this list's order after the attribute.
     */
    private List<XmlElement> children = new LinkedList<XmlElement>();
    
 // Attributes
    public String val;
    
    @Override
    public final void writeTo(XmlElement node, XmlSerializer s, String tag) {
		// The data comes from node, not this. Any exception, such as node not being a SectType, is
		// printed to standard error and swallowed, so the method returns normally.
		try{
			SectType railroadObjSectType = (SectType) node;
			
			// A null val is left out of the attributes.
			s.startTag(XMLNS, tag);
		
			// Attributes
			if (railroadObjSectType.val != null)
				s.attribute(XMLNS, "val", railroadObjSectType.val.toString());
			// End attributes
		
			// Write the children nodes
			List<XmlElement> temp = railroadObjSectType.children;
			for (XmlElement o : temp)
			{
				o.writeTo(o, s, o.tag);
			}
		
			s.endTag(XMLNS,tag);
		}
		catch (Exception ex)
		{
			System.err.println("CT_SectType");
			System.err.println(ex);
			
		}
	}

}

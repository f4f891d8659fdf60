package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * Has no addChild: children is public and filled directly. sectPr is not written; only what is in
 * children is.
 */
public class SectPrChange extends   XmlElement
{
	private static final String XMLNS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

	// Element properties	
	public SectPrBase sectPr;
	public List<XmlElement> children = new LinkedList<XmlElement>();
	// Attributes
	public String id;
	public String author;
	public String date;
	
	@Override
	public final void writeTo(XmlElement node, XmlSerializer s, String tag) {
		try{
			SectPrChange railroadObjSectPrChange = (SectPrChange) node;
			
			// id and author must both be non-null, since each goes through toString(); date is
			// written only when set. They must follow startTag, before any child.
			s.startTag(XMLNS, tag);
		
			// Attributes
			s.attribute(XMLNS, "id", railroadObjSectPrChange.id.toString());
			s.attribute(XMLNS, "author", railroadObjSectPrChange.author.toString());
			if (railroadObjSectPrChange.date != null) s.attribute(XMLNS, "date", railroadObjSectPrChange.date.toString());
			// End attributes
		
			// Write the children nodes
			List<XmlElement> temp = railroadObjSectPrChange.children;
			for (XmlElement o : temp)
			{
				o.writeTo(o, s, o.tag);
			}
		
			s.endTag(XMLNS,tag);
		}
		catch (Exception ex)
		{
			System.err.println("CT_SectPrChange");
			System.err.println(ex);
			throw new RuntimeException("CT_SectPrChange", ex);
		}
	}

}

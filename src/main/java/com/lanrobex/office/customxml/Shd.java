package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * Shading element. All nine attributes are written every time, in the order below, each in the
 * element's namespace.
 */
public class Shd  extends  XmlElement
{
	private static final String XMLNS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	// Attributes
    public String val;
    public String color;
    public String themeColor;
    public String themeTint;
    public String themeShade;
    public String fill;
    public String themeFill;
    public String themeFillTint;
    public String themeFillShade;

	@Override
	public final void writeTo(XmlElement node, XmlSerializer s, String tag) {
		try{
		    Shd railroadObjShd = (Shd) node;
			
			// Every attribute must be non-null, even the theme ones, because each call runs
			// toString() unchecked. The first null stops the write, and later attributes and the
			// end tag are not written.
			s.startTag(XMLNS, tag);
		
			// Attributes
			s.attribute(XMLNS, "val", railroadObjShd.val.toString());
            s.attribute(XMLNS, "color", railroadObjShd.color.toString());
            s.attribute(XMLNS, "themeColor", railroadObjShd.themeColor.toString());
            s.attribute(XMLNS, "themeTint", railroadObjShd.themeTint.toString());
            s.attribute(XMLNS, "themeShade", railroadObjShd.themeShade.toString());
            s.attribute(XMLNS, "fill", railroadObjShd.fill.toString());
            s.attribute(XMLNS, "themeFill", railroadObjShd.themeFill.toString());
            s.attribute(XMLNS, "themeFillTint", railroadObjShd.themeFillTint.toString());
            s.attribute(XMLNS, "themeFillShade", railroadObjShd.themeFillShade.toString());
			// End attributes
		
			// Write the children nodes
			List<XmlElement> temp = railroadObjShd.children;
			for (XmlElement o : temp)
			{
				o.writeTo(o, s, o.tag);
			}
		
			s.endTag(XMLNS,tag);
		}
		catch (Exception ex)
		{
			System.err.println("CT_Shd");
			System.err.println(ex);
		
		}
	}

}

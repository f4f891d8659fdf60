package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * Shading element. val is always written and the other eight attributes only when set, in the
 * order below, each in the element's namespace.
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
			
			// val must be set. The other attributes left null, such as unused theme ones, are not
			// written; the rest are written in order and the end tag follows.
			s.startTag(XMLNS, tag);
		
			// Attributes
			s.attribute(XMLNS, "val", railroadObjShd.val.toString());
            if (railroadObjShd.color != null) s.attribute(XMLNS, "color", railroadObjShd.color.toString());
            if (railroadObjShd.themeColor != null) s.attribute(XMLNS, "themeColor", railroadObjShd.themeColor.toString());
            if (railroadObjShd.themeTint != null) s.attribute(XMLNS, "themeTint", railroadObjShd.themeTint.toString());
            if (railroadObjShd.themeShade != null) s.attribute(XMLNS, "themeShade", railroadObjShd.themeShade.toString());
            if (railroadObjShd.fill != null) s.attribute(XMLNS, "fill", railroadObjShd.fill.toString());
            if (railroadObjShd.themeFill != null) s.attribute(XMLNS, "themeFill", railroadObjShd.themeFill.toString());
            if (railroadObjShd.themeFillTint != null) s.attribute(XMLNS, "themeFillTint", railroadObjShd.themeFillTint.toString());
            if (railroadObjShd.themeFillShade != null) s.attribute(XMLNS, "themeFillShade", railroadObjShd.themeFillShade.toString());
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
			throw new RuntimeException("CT_Shd", ex);
		
		}
	}

}

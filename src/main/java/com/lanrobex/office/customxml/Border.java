/*
 * Serializes a WordprocessingML border element. The public string fields hold attribute values,
 * and writeTo emits them as attributes of one start tag in the WordprocessingML main namespace,
 * then any children, then the end tag. The tag name comes from the caller through whichTag, so the
 * same object can be written under different border element names. Any failure, including a null
 * val, is printed to standard error and rethrown as a RuntimeException labelled CT_Border.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Border extends XmlElement {
    
	// attribute: val
    public String val;
    
	// attribute: color
    public String color;
    
	// attribute: themeColor
    public String themeColor;
    
	// attribute: themeTint
    public String themeTint;
    
	// attribute: themeShade
    public String themeShade;
    
	// attribute: sz
    public String sz;
    
	// attribute: space
    public String space;
    
	// attribute: shadow
    public String shadow;
    
	// attribute: frame
    public String frame;
    
    private List<XmlElement> children = new LinkedList<XmlElement>();
    
    @Override
    public final void writeTo(XmlElement source, XmlSerializer out, String whichTag) {
    	try {
    		// Fields are read from source rather than from this, so callers pass the element
    		// itself, as the child loop below does with e.writeTo(e, ...); a source of another
    		// type throws ClassCastException, which the catch wraps.
    		final Border element = (Border)source; 
    		final String namespace = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    		out.startTag(namespace, whichTag);
    		// val must be set; the other attributes are written only when set.
    		out.attribute(namespace, "val", element.val.toString());
    		if (element.color != null) out.attribute(namespace, "color", element.color.toString());
    		if (element.themeColor != null) out.attribute(namespace, "themeColor", element.themeColor.toString());
    		if (element.themeTint != null) out.attribute(namespace, "themeTint", element.themeTint.toString());
    		if (element.themeShade != null) out.attribute(namespace, "themeShade", element.themeShade.toString());
    		if (element.sz != null) out.attribute(namespace, "sz", element.sz.toString());
    		if (element.space != null) out.attribute(namespace, "space", element.space.toString());
    		if (element.shadow != null) out.attribute(namespace, "shadow", element.shadow.toString());
    		if (element.frame != null) out.attribute(namespace, "frame", element.frame.toString());
    		// Children come after every attribute because the XmlPull serializer accepts
    		// attributes only before any content of the open tag; each child writes itself under
    		// its own tag.
    		for(XmlElement e: element.children) {
    			e.writeTo(e, out, e.tag);
    		}
    		out.endTag(namespace, whichTag);
    	} catch (Exception e) {
    		System.err.println("CT_Border");
    		System.err.println(e);
    		throw new RuntimeException("CT_Border", e);
    	}
    }
}

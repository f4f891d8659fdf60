/*
 * Writes a color element with optional auto, indexed, rgb, theme and tint attributes. They are
 * written in that order, whatever the field order, and auto is written as "1" only when true.
 * Exceptions are printed and not rethrown.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class Color extends XmlElement
{
	private List<XmlElement> children = new LinkedList<XmlElement>();
	public Long indexed;
	public String rgb;
	public Double tint;
	public Long theme;
	public Boolean auto = null;
	public Color() {
	}
	@Override
	public final void writeTo(XmlElement ele, XmlSerializer serializer, String tag) 
	{
		Color that=null;
		try 
		{
			that=(Color) ele;
			serializer.startTag(null, tag);
			// A null or false auto leaves the attribute out.
			if(auto!=null && (boolean) auto == true) {
				serializer.attribute("", "auto", "1");
			}
			if(indexed!=null){
				serializer.attribute("", "indexed", that.indexed.toString());
			}
			if(rgb!=null){
				serializer.attribute("", "rgb", that.rgb.toString());
			}
			if(theme!=null){
				serializer.attribute("", "theme", that.theme.toString());
			}
			// tint uses Double.toString, so -0.25 writes tint="-0.25".
			if(tint!=null){
				serializer.attribute("", "tint", that.tint.toString());
			}
			for(XmlElement child:that.children){
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag(null, tag);
		} 
		catch (Exception e) {
			System.err.println("CT_Color");
			System.err.println(e);
		}
	}
}

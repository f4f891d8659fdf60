/*
 * Writes a named cell style element. name, builtinId, the outline level and the two Boolean fields
 * are optional attributes, while xfId is always written. Exceptions are printed and not rethrown.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class CellStyle extends XmlElement
{
	private List<XmlElement> children = new LinkedList<XmlElement>();
	public String name;
	public Long xfId;
	public Long builtinId;
	public Long outlineLevel;
	public Boolean hidden;
	public Boolean customBuiltin;
	public CellStyle() {
	}
	@Override
	public final void writeTo(XmlElement ele, XmlSerializer serializer, String tag) 
	{
		CellStyle that=null;
		try 
		{
			that=(CellStyle) ele;
			serializer.startTag(null, tag);
			if(name!=null){
				serializer.attribute("", "name", that.name.toString());
			}
			// xfId has no null check, so it must be set before writeTo; otherwise toString throws
			// and the exception is only printed.
			serializer.attribute("", "xfId", that.xfId.toString());
			if(builtinId!=null){
				serializer.attribute("", "builtinId", that.builtinId.toString());
			}
			if(outlineLevel!=null){
				// The outline level field is written under the attribute name iLevel.
				serializer.attribute("", "iLevel", that.outlineLevel.toString());
			}
			if(hidden!=null){
				// These Booleans go out via toString as "true" or "false", so a false value is
				// still written.
				serializer.attribute("", "hidden", that.hidden.toString());
			}
			if(customBuiltin!=null){
				serializer.attribute("", "customBuiltin", that.customBuiltin.toString());
			}
			for(XmlElement child:that.children){
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag(null, tag);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}

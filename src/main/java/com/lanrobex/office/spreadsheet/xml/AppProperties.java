/*
 * Writes an application-properties element whose five optional string fields become attributes of
 * the same names, each written only when non-null, followed by any child elements. writeTo opens
 * the tag, adds the attributes, lets each child write itself under its own tag, then closes the
 * tag. Any exception is printed and not passed on, so the caller gets no signal that output
 * stopped partway.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class AppProperties extends XmlElement {
	private List<XmlElement> children = new LinkedList<XmlElement>();
	public String appName;
	public String lastEdited;
	public String lowestEdited;
	public String rupBuild;
	public String codeName;

	@Override
	public final void writeTo(XmlElement ele, XmlSerializer serializer, String tag)
	{
		AppProperties that=null;
		try 
		{
			that=(AppProperties) ele;
			serializer.startTag(null, tag);
			if(appName!=null){
				serializer.attribute("", "appName", that.appName.toString());
			}
			if(lastEdited!=null){
				serializer.attribute("", "lastEdited", that.lastEdited.toString());
			}
			if(lowestEdited!=null){
				serializer.attribute("", "lowestEdited", that.lowestEdited.toString());
			}
			if(rupBuild!=null){
				serializer.attribute("", "rupBuild", that.rupBuild.toString());
			}
			if(codeName!=null){
				serializer.attribute("", "codeName", that.codeName.toString());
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
	/**
	 * All five attributes start out null, so a fresh instance writes an empty element.
	 */
	public AppProperties() {
		appName = null;
		lastEdited = null;
		lowestEdited = null;
		rupBuild = null;
		codeName = null;
	}

}

/*
 * Writes one column definition element. The column range, width, style and outline level become
 * attributes, and Boolean flags become attributes set to "1" only when true. The constructor seeds
 * style, outline level and the flags through the converters, so an untouched instance still writes
 * the style and outlineLevel attributes. Exceptions are printed and not rethrown.
 */
package com.lanrobex.office.spreadsheet.xml;

import com.lanrobex.office.ooxml.converter.Converter;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class Col extends XmlElement
{
	private List<XmlElement> children = new LinkedList<XmlElement>();
	public Long min;
	public Long max;
	public Double width;
	public Long style;
	public Boolean hidden = null;
	public Boolean bestFit = null;
	public Boolean customWidth = null;
	public Boolean phonetic = null;
	public Short outlineLevel;
	public Boolean collapsed = null;
	public Col() {
		this.style=Converter.LONG_CONVERTER.parse("0");
		this.hidden=Converter.BOOLEAN_CONVERTER.parse("false");
		this.bestFit=Converter.BOOLEAN_CONVERTER.parse("false");
		this.customWidth=Converter.BOOLEAN_CONVERTER.parse("false");
		this.phonetic=Converter.BOOLEAN_CONVERTER.parse("false");
		this.outlineLevel=Converter.SHORT_CONVERTER.parse("0");
		this.collapsed=Converter.BOOLEAN_CONVERTER.parse("false");
	}
	@Override
	public final void writeTo(XmlElement ele, XmlSerializer serializer, String tag) 
	{
		Col that=null;
		try 
		{
			that=(Col) ele;
			serializer.startTag(null, tag);
			// Example: min 1, max 3, width 12.5, customWidth true and otherwise default values
			// give min="1" max="3" width="12.5" style="0" customWidth="1" outlineLevel="0".
			if(min!=null){
				serializer.attribute("", "min", that.min.toString());
			}
			if(max!=null){
				serializer.attribute("", "max", that.max.toString());
			}
			// width goes out through Double.toString, so 12.5 writes "12.5" and a whole width of
			// 10 writes "10.0".
			if(width!=null){
				serializer.attribute("", "width", that.width.toString());
			}
			if(style!=null){
				serializer.attribute("", "style", that.style.toString());
			}
			// A flag that is false or null is left out, so only flags set to true appear.
			if(hidden!=null && (boolean) hidden == true) {
				serializer.attribute("", "hidden", "1");
			}
			if(bestFit!=null && (boolean) bestFit == true) {
				serializer.attribute("", "bestFit", "1");
			}
			if(customWidth!=null && (boolean) customWidth == true) {
				serializer.attribute("", "customWidth", "1");
			}
			if(phonetic!=null && (boolean) phonetic == true) {
				serializer.attribute("", "phonetic", "1");
			}
			if(outlineLevel!=null){
				serializer.attribute("", "outlineLevel", that.outlineLevel.toString());
			}
			if(collapsed!=null && (boolean) collapsed == true) {
				serializer.attribute("", "collapsed", "1");
			}
			for(XmlElement child:that.children){
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag(null, tag);
		} 
		catch (Exception e) {
			System.err.println("CT_Col");
			System.err.println(e);
		}
	}
}

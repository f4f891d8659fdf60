/*
 * Writes a cell formula element. Optional string and number fields become attributes, Boolean
 * flags become attributes with value "1" only when true, and the formula text becomes the
 * element's content. The constructor seeds type and every flag through the shared converters.
 * writeTo reads them back in a fixed order, then writes the children and the end tag. Exceptions
 * are printed to the error stream and not rethrown.
 */
package com.lanrobex.office.spreadsheet.xml;

import com.lanrobex.office.ooxml.converter.Converter;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class CellFormula extends XmlElement
{
	private List<XmlElement> children = new LinkedList<XmlElement>();
	public String text;
	public String type;
	public Boolean alwaysCalculateArray = null;
	public String ref;
	public Boolean dataTable2D = null;
	public Boolean dataTableRow = null;
	public Boolean deleted1 = null;
	public Boolean deleted2 = null;
	public String r1;
	public String r2;
	public Boolean calculateCell = null;
	public Long si;
	public Boolean assignValue = null;
	/**
	 * A flag writes nothing unless it holds true, so both null and false leave it out; each flag
	 * starts from the literal "false".
	 */
	public CellFormula() {
		this.type = Converter.STRING_CONVERTER.parse("normal");
		this.alwaysCalculateArray = Converter.BOOLEAN_CONVERTER.parse("false");
		this.dataTable2D = Converter.BOOLEAN_CONVERTER.parse("false");
		this.dataTableRow = Converter.BOOLEAN_CONVERTER.parse("false");
		this.deleted1 = Converter.BOOLEAN_CONVERTER.parse("false");
		this.deleted2 = Converter.BOOLEAN_CONVERTER.parse("false");
		this.calculateCell = Converter.BOOLEAN_CONVERTER.parse("false");
		this.assignValue = Converter.BOOLEAN_CONVERTER.parse("false");
	}
	@Override
	public final void writeTo(XmlElement ele, XmlSerializer serializer, String tag) 
	{
		CellFormula that=null;
		try 
		{
			that=(CellFormula) ele;
			serializer.startTag(null, tag);
			if(type!=null){
				// type goes out as t. While the constructor's "normal" default is in place, t
				// appears unless type is cleared to null.
				serializer.attribute("", "t", that.type.toString());
			}
			// Each Boolean is unboxed only after its null check, so an unset flag never throws; a
			// true flag becomes aca="1".
			if(alwaysCalculateArray!=null&&((boolean)alwaysCalculateArray==true)){
				serializer.attribute("", "aca", "1");
			}
			if(ref!=null){
				serializer.attribute("", "ref", that.ref.toString());
			}
			if(dataTable2D != null && (boolean)dataTable2D == true) {
				serializer.attribute("", "dt2D", "1");
			}
			if(dataTableRow != null && (boolean)dataTableRow == true) {
				serializer.attribute("", "dtr", "1");
			}
			if(deleted1 != null && (boolean)deleted1 == true) {
				serializer.attribute("", "del1", "1");
			}
			if(deleted2 != null && (boolean)deleted2 == true) {
				serializer.attribute("", "del2", "1");
			}
			if(r1!=null){
				serializer.attribute("", "r1", that.r1.toString());
			}
			if(r2!=null){
				serializer.attribute("", "r2", that.r2.toString());
			}
			if(calculateCell != null && (boolean)calculateCell == true) {
				serializer.attribute("", "ca", "1");
			}
			// si is written as the decimal string of the Long, so 5 gives si="5".
			if(si!=null){
				serializer.attribute("", "si", that.si.toString());
			}
			if(assignValue != null && (boolean)assignValue == true) {
				serializer.attribute("", "bx", "1");
			}
			// Text must follow every attribute call, because an XmlPull serializer rejects
			// attributes once content has been written into the open tag.
			if(text!=null){
				serializer.text(that.text.toString());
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

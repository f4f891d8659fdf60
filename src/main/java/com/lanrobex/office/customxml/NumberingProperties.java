/*
 * Holds and writes numbering properties. addChild appends each child to an ordered list and, by
 * class, also points a field at it: ilvl or numId by tag for DecimalNumber, otherwise
 * numberingChange or ins. writeTo emits only the list, so the fields serve reading and play no
 * part in output.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class NumberingProperties extends XmlElement {
	
	public DecimalNumber ilvl;
	public DecimalNumber numId;
	public TrackChangeNumbering numberingChange;
	public TrackChange ins;
	
	private List<XmlElement> children;
	
	public NumberingProperties(){
		super();
		this.children = new LinkedList<XmlElement>();
	}

	@Override
	public final void writeTo(XmlElement el, XmlSerializer xmlSerializer,
			String Tagname) {
		try{
			NumberingProperties customXml = (NumberingProperties)el;
			
			xmlSerializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Tagname);
		
		for(XmlElement child : customXml.children){
			child.writeTo(child, xmlSerializer,child.tag);	
		}
		
		xmlSerializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Tagname);
		
		} 
		catch(Exception e){
			// A failure is printed with a CT_NumPr marker and not rethrown, so writeTo returns
			// normally.
			System.err.println("CT_NumPr");
			System.err.println(e);
		}
	}
	
	public final void addChild(XmlElement el){
		children.add(el);
		
		// A DecimalNumber with any other tag is kept and written but sets no field; a null tag
		// throws from equals.
		if(DecimalNumber.class.isInstance(el)){
			DecimalNumber subEl=(DecimalNumber)el;
			if(subEl.tag.equals("ilvl"))
				this.ilvl=subEl;
			else if(subEl.tag.equals("numId"))
				this.numId=subEl;
		}
		else if(TrackChangeNumbering.class.isInstance(el)){
			this.numberingChange=(TrackChangeNumbering)el;
		}
		else if(TrackChange.class.isInstance(el)){
			this.ins=(TrackChange)el;
		}
	}

}

/*
 * Models a section's properties. addChild files each child into an ordered list and also into a
 * named field, chosen by runtime type and, for shared types, by tag name. writeTo serializes the
 * optional rsid attributes and then every child in the order added. The named fields give direct
 * access for readers, but only the list drives output, so a child that matches no field is still
 * written.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class SectPr extends XmlElement
{
	private static final String XMLNS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

	// Element properties	
	public HeaderFooterReference headerReference;
	public HeaderFooterReference footerReference;
	public FootnoteProperties footnotePr;
	public EndnoteProps endnotePr;
	public SectType sectType;
	public PageSize pageSize;
	public PageMargins pageMargins;
	public PaperSource paperSource;
	public PageBorders pageBorders;
	public LineNumbering lineNumbering;
	public PageNumber pageNumber;
	public Columns columnsDef;
	public OnOff formProt;
	public VerticalJc vAlign;
	public OnOff noEndnote;
	public OnOff titlePg;
	public TextDirection textDirection;
	public OnOff bidi;
	public OnOff rtlGutter;
	public DocGrid docGrid;
	public Relationship columns;
	public SectPrChange sectPrChange;
	
	/**
	 * Ordered record of every child passed to addChild. writeTo iterates this list, not the typed
	 * fields, so assigning a field directly does not change the output.
	 */
	private List<XmlElement> children = new LinkedList<XmlElement>();

	// Attributes
	public String rsidRPr;
	public String rsidDel;
	public String rsidR;
	public String rsidSect;
	/**
	 * Gives read access to the children in insertion order; removing through this iterator also
	 * removes from the list that writeTo uses.
	 */
	public final Iterator<XmlElement> childIterator() {
		return children.iterator();
	}

	public final void addChild(XmlElement o){
		children.add(o);
		// Header and footer references share one type, so the tag picks the field. For example, a
		// child tagged footerReference sets footerReference, and any other tag sets neither field
		// but is still listed.
		if(HeaderFooterReference.class.isInstance(o)){
			HeaderFooterReference h = (HeaderFooterReference)o;
			if(h.tag.equals("headerReference")){
				headerReference = h;
			}
			else if(h.tag.equals("footerReference")){
				footerReference = h;
			}
		}else if(FootnoteProperties.class.isInstance(o)) footnotePr = (FootnoteProperties)o;
		else if(EndnoteProps.class.isInstance(o)) endnotePr = (EndnoteProps)o;
		else if(SectType.class.isInstance(o)) sectType = (SectType)o;
		else if(PageSize.class.isInstance(o)) pageSize = (PageSize)o;
		else if(PageMargins.class.isInstance(o)) pageMargins =  (PageMargins)o;
		else if(PaperSource.class.isInstance(o)) paperSource = (PaperSource)o;
		else if(PageBorders.class.isInstance(o)) pageBorders = (PageBorders)o;
		else if(LineNumbering.class.isInstance(o)) lineNumbering = (LineNumbering)o;
		else if(PageNumber.class.isInstance(o)) pageNumber = (PageNumber)o;
		else if(Columns.class.isInstance(o)) columnsDef = (Columns)o;
		else if(OnOff.class.isInstance(o)) {
			// OnOff is used for five flags, told apart by tag; an OnOff with any other tag is kept
			// only in the list.
			OnOff onoff = (OnOff)o;
			if(onoff.tag.equals("formProt")){
				formProt = onoff;
			}
			else if(onoff.tag.equals("noEndnote")){
				noEndnote = onoff;
			}
			else if(onoff.tag.equals("titlePg")){
				titlePg = onoff;
			}
			else if(onoff.tag.equals("bidi")){
				bidi = onoff;
			}
			else if(onoff.tag.equals("rtlGutter")){
				rtlGutter = onoff;
			}
			
		}
		else if(VerticalJc.class.isInstance(o)) vAlign = (VerticalJc)o;
		else if(TextDirection.class.isInstance(o)) textDirection = (TextDirection)o;
		else if(DocGrid.class.isInstance(o)) docGrid = (DocGrid)o;
		else if(Relationship.class.isInstance(o)) columns = (Relationship)o;
		else if(SectPrChange.class.isInstance(o)) sectPrChange = (SectPrChange)o;
	}
	
	@Override
	public final void writeTo(XmlElement node, XmlSerializer s, String tag) {
		try{
			// The data comes from node, not this. A cast failure is printed to standard error and
			// thrown.
			SectPr railroadObjSectPr = (SectPr) node;
			
			// Each rsid attribute is optional and is written only when non-null. XmlSerializer
			// accepts attributes only right after startTag, before any
			// child.
			s.startTag(XMLNS, tag);
		
			// Attributes
			if (railroadObjSectPr.rsidRPr != null) s.attribute(XMLNS, "rsidRPr", railroadObjSectPr.rsidRPr.toString());
			if (railroadObjSectPr.rsidDel != null) s.attribute(XMLNS, "rsidDel", railroadObjSectPr.rsidDel.toString());
			if (railroadObjSectPr.rsidR != null) s.attribute(XMLNS, "rsidR", railroadObjSectPr.rsidR.toString());
			if (railroadObjSectPr.rsidSect != null) s.attribute(XMLNS, "rsidSect", railroadObjSectPr.rsidSect.toString());
			
			// Write the children nodes
			List<XmlElement> temp = railroadObjSectPr.children;
			// Each child writes itself under its own tag, so this loop needs no knowledge of child
			// types.
			for (XmlElement o : temp)
			{
				o.writeTo(o, s, o.tag);
			}
			
			s.endTag(XMLNS,tag);
		}
		catch (Exception ex)
		{
			System.err.println("CT_SectPr");
			System.err.println(ex);
			throw new RuntimeException("CT_SectPr", ex);
			
		}
	}

}

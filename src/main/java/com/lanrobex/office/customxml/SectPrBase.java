/*
 * Models section properties without header or footer references or a change record. addChild
 * appends each child to an ordered list and also files it by runtime type into a named field, with
 * the OnOff flags separated by tag name. writeTo emits the optional rsid attributes followed by
 * every listed child in insertion order.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class SectPrBase extends  XmlElement 
{
	private static final String XMLNS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

	// Element properties	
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
	public OnOff noEndnote;
	public OnOff titlePg;
	public VerticalJc vAlign;
    public TextDirection textDirection;
    public OnOff bidi;
    public OnOff rtlGutter;
    public DocGrid docGrid;
    public Relationship relationship;    
    
	/**
	 * Only this list drives writeTo; the typed fields are a lookup view. A later child of the same
	 * type overwrites its field, while both remain listed and written.
	 */
	private List<XmlElement> children = new LinkedList<XmlElement>();
	// Attributes
	public String rsidRPr;
	public String rsidDel;
	public String rsidR;
	public String rsidSect;
	/**
	 * The instanceof chain is checked top to bottom and stops at the first match, so a child is
	 * filed into at most one field.
	 */
	public final void addChild(XmlElement o){
		children.add(o);
		if(FootnoteProperties.class.isInstance(o)) footnotePr = (FootnoteProperties)o;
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
			// Five flags share the OnOff type, so the tag name selects the field; an OnOff with
			// any other tag matches none and lives only in the list.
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
		else if(Relationship.class.isInstance(o)) relationship = (Relationship)o;
	}
	
	@Override
	public final void writeTo(XmlElement node, XmlSerializer s, String tag) {
		try{
			SectPrBase railroadObjSectPr = (SectPrBase) node;
			
			// rsidRPr, rsidDel, rsidR and rsidSect are optional, each written only when set, after
			// startTag and before any child.
			s.startTag(XMLNS, tag);
		
			// Attributes
			if (railroadObjSectPr.rsidRPr != null)
			s.attribute(XMLNS, "rsidRPr", railroadObjSectPr.rsidRPr.toString());
			if (railroadObjSectPr.rsidDel != null)
			s.attribute(XMLNS, "rsidDel", railroadObjSectPr.rsidDel.toString());
			if (railroadObjSectPr.rsidR != null)
			s.attribute(XMLNS, "rsidR", railroadObjSectPr.rsidR.toString());
			if (railroadObjSectPr.rsidSect != null)
			s.attribute(XMLNS, "rsidSect", railroadObjSectPr.rsidSect.toString());
			// End attributes
		
			// Write the children nodes
			List<XmlElement> temp = railroadObjSectPr.children;
			// Children serialize themselves with their own tag after all attributes, since
			// attributes cannot follow child content.
			for (XmlElement o : temp)
			{
				o.writeTo(o, s, o.tag);
			}
		
			s.endTag(XMLNS,tag);
		}
		catch (Exception ex)
		{
			// Failures, including node not being a SectPrBase, are printed to standard error and
			// rethrown wrapped in a RuntimeException.
			System.err.println("CT_SectPrBase");
			System.err.println(ex);
			throw new RuntimeException("CT_SectPrBase", ex);
		
		}
	}

}

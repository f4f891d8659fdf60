/*
 * Holds the basic table row properties. addChild stores each child in an ordered list for output
 * and also appends it to one of twelve per-kind lists, chosen by type and, for DecimalNumber,
 * TblWidth and OnOff, by tag. writeTo emits only the ordered list, so output order is insertion
 * order and the per-kind lists serve lookup. Unlike TrPr it has no iterator accessor and no
 * tracked-change fields, so TrackChange children get no typed slot.
 */
package com.lanrobex.office.customxml;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TrPrBase extends XmlElement {
    
    public List<Cnf> cnfStyles = new ArrayList<Cnf>();
    
    public List<DecimalNumber> divIds = new ArrayList<DecimalNumber>();
    
    public List<DecimalNumber> gridBefores = new ArrayList<DecimalNumber>();
    
    public List<DecimalNumber> gridAfters = new ArrayList<DecimalNumber>();
    
    public List<TblWidth> wBefores = new ArrayList<TblWidth>();
    
    public List<TblWidth> wAfters = new ArrayList<TblWidth>();
    
    public List<OnOff> cantSplits = new ArrayList<OnOff>();
    
    public List<Height> conditionalFormats = new ArrayList<Height>();
    
    public List<OnOff> tblHeaders = new ArrayList<OnOff>();
    
    public List<TblWidth> tblCellSpacings = new ArrayList<TblWidth>();
    
    public List<TableJustification> hiddenBoxes = new ArrayList<TableJustification>();
    
    public List<OnOff> hiddens = new ArrayList<OnOff>();
    
    private List<XmlElement> children = new LinkedList<XmlElement>();
    // Keeps the child for output and files it under the first matching type and tag.
    public final void addChild(XmlElement element) {
    	children.add(element);
    
    	// First match wins; the per-kind lists grow without limit, so duplicates, such as two
    	// cantSplit children, are both kept and both written.
    	if (Cnf.class.isInstance(element)) {
    		this.cnfStyles.add((Cnf)element);
    		return;
    	}
    	// Within a shared type the tag decides: a tag outside the listed ones adds the child to no
    	// list, and a null tag throws NullPointerException.
    	if (DecimalNumber.class.isInstance(element)) {
    		DecimalNumber e = (DecimalNumber)element;
    		if (e.tag.equals("divId")) {
    			this.divIds.add(e);
    			return;
    		} 
    		if (e.tag.equals("gridBefore")) {
    			this.gridBefores.add(e);
    			return;
    		} 
    		if (e.tag.equals("gridAfter")) {
    			this.gridAfters.add(e);
    			return;
    		} 
    		return;
    	}
    	if (TblWidth.class.isInstance(element)) {
    		TblWidth e = (TblWidth)element;
    		if (e.tag.equals("wBefore")) {
    			this.wBefores.add(e);
    			return;
    		} 
    		if (e.tag.equals("wAfter")) {
    			this.wAfters.add(e);
    			return;
    		} 
    		if (e.tag.equals("tblCellSpacing")) {
    			this.tblCellSpacings.add(e);
    			return;
    		} 
    		return;
    	}
    	if (OnOff.class.isInstance(element)) {
    		OnOff e = (OnOff)element;
    		if (e.tag.equals("cantSplit")) {
    			this.cantSplits.add(e);
    			return;
    		} 
    		if (e.tag.equals("tblHeader")) {
    			this.tblHeaders.add(e);
    			return;
    		} 
    		if (e.tag.equals("hidden")) {
    			this.hiddens.add(e);
    			return;
    		} 
    		return;
    	}
    	if (Height.class.isInstance(element)) {
    		this.conditionalFormats.add((Height)element);
    		return;
    	}
    	if (TableJustification.class.isInstance(element)) {
    		this.hiddenBoxes.add((TableJustification)element);
    		return;
    	}
    }
    
    @Override
    public final void writeTo(XmlElement source, XmlSerializer out, String whichTag) {
    	try {
    		final TrPrBase element = (TrPrBase)source; 
    		final String namespace = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    		out.startTag(namespace, whichTag);
    		// Each child writes itself under its own tag field, so every child's tag must be set
    		// before output.
    		for(XmlElement e: element.children) {
    			e.writeTo(e, out, e.tag);
    		}
    		out.endTag(namespace, whichTag);
    	} catch (Exception e) {
    		System.err.println("CT_TrPrBase");
    		System.err.println(e);
    	}
    }
}

/*
 * Collects the properties of a table row and writes them out. addChild appends each child to an
 * ordered list and also files it by type, and for shared types by tag, into per-kind lists or
 * single fields. writeTo walks only the ordered list through childIterator, so output follows
 * insertion order. The per-kind lists keep repeated entries, while the TrackChange and TrPrChange
 * fields keep only the last one added. Write failures go to standard error and are not rethrown.
 */
package com.lanrobex.office.customxml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TrPr extends XmlElement {
    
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
    
	// field: CT_TrackChange
    public TrackChange insChange;
    
	// field: CT_TrackChange
    public TrackChange delChange;
    
	// field: CT_TrPrChange
    public TrPrChange trPrChange;
    
    private List<XmlElement> children = new LinkedList<XmlElement>();
    /**
     * Returns the live list iterator: calling remove on it drops the child from output but leaves
     * it in whichever typed list or field it was filed under.
     */
    public final Iterator<XmlElement> childIterator() {
        return children.iterator();
    }
    
    // Keeps the child for output and files it under the first matching type and tag.
    public final void addChild(XmlElement element) {
    	children.add(element);
    
    	if (Cnf.class.isInstance(element)) {
    		this.cnfStyles.add((Cnf)element);
    		return;
    	}
    	// DecimalNumber, TblWidth and OnOff children are sorted by tag; a tag outside the listed
    	// ones files the child nowhere but keeps it in children. A null tag throws
    	// NullPointerException from equals.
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
    	// Tag ins or del picks the field; a second ins child replaces insChange, though both stay
    	// in children and both are written.
    	if (TrackChange.class.isInstance(element)) {
    		TrackChange e = (TrackChange)element; 
    		if (e.tag.equals("ins")) {
    			this.insChange = e;
    			return;
    		} 
    		if (e.tag.equals("del")) {
    			this.delChange = e;
    			return;
    		} 
    		return;
    	}
    	// Checked last; an element matching none of the checks in this method is still kept in
    	// children and written.
    	if (TrPrChange.class.isInstance(element)) {
    		this.trPrChange = (TrPrChange)element;
    		return;
    	}
    }
    
    @Override
    public final void writeTo(XmlElement source, XmlSerializer out, String whichTag) {
    	try {
    		final TrPr element = (TrPr)source; 
    		final String namespace = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    		out.startTag(namespace, whichTag);
    		// Walks the same iterator that callers get, so the written order is exactly the order
    		// of addChild calls.
    		for(Iterator<XmlElement> itr = element.childIterator(); itr.hasNext(); ) {
    			XmlElement child = itr.next();
    			child.writeTo(child, out, child.tag);
    		}
    		out.endTag(namespace, whichTag);
    	} catch (Exception e) {
    		System.err.println("CT_TrPr");
    		System.err.println(e);
    	}
    }
}

/*
 * Holds the properties of a table cell and writes them back out. addChild records each child
 * twice: once in an ordered list, and once in a typed field for direct access. writeTo emits only
 * the list, so output order matches the order of addChild calls and the typed fields play no part
 * in serialization. Failures while writing are printed to standard error and not rethrown.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TcPrInner extends XmlElement {
    
    public Cnf tcBorders;
    
    public TblWidth tcWidth;
    
    public DecimalNumber gridSpan;
    
    public HorizontalMerge vMerge;
    
    public VMerge shading;
    
    public TcBorders vAlign;
    
    public Shd tcMargins;
    
    public OnOff noWrap;
    
    public TcMar hideMarkLeft;
    
	// field: CT_TextDirection
    public TextDirection textDirection;
    
    public OnOff tcFitText;
    
    public VerticalJc headers;
    
    public OnOff hideMark;
    
    public Headers hMerge;
    
	// field: CT_TrackChange
    public TrackChange cellIns;
    
	// field: CT_TrackChange
    public TrackChange cellDel;
    
    public CellMergeTrackChange cellMerge;
    
    private List<XmlElement> children = new LinkedList<XmlElement>();
    // Keeps the child for output and stores it in the first field whose type matches.
    public final void addChild(XmlElement element) {
    	children.add(element);
    
    	// The checks run in a fixed order and the first isInstance match wins, so an element that
    	// is an instance of more than one checked type lands only in the first field. A later
    	// child of the same type replaces the field's value, but both copies stay in children and
    	// both are written.
    	if (Cnf.class.isInstance(element)) {
    		this.tcBorders = (Cnf)element;
    		return;
    	}
    	if (TblWidth.class.isInstance(element)) {
    		this.tcWidth = (TblWidth)element;
    		return;
    	}
    	if (DecimalNumber.class.isInstance(element)) {
    		this.gridSpan = (DecimalNumber)element;
    		return;
    	}
    	if (HorizontalMerge.class.isInstance(element)) {
    		this.vMerge = (HorizontalMerge)element;
    		return;
    	}
    	if (VMerge.class.isInstance(element)) {
    		this.shading = (VMerge)element;
    		return;
    	}
    	if (TcBorders.class.isInstance(element)) {
    		this.vAlign = (TcBorders)element;
    		return;
    	}
    	if (Shd.class.isInstance(element)) {
    		this.tcMargins = (Shd)element;
    		return;
    	}
    	// OnOff children share one type, so the tag picks the field; an OnOff with any other tag
    	// is kept in children only. A null tag makes equals throw NullPointerException out of
    	// addChild.
    	if (OnOff.class.isInstance(element)) {
    		OnOff e = (OnOff)element; 
    		if (e.tag.equals("noWrap")) {
    			this.noWrap = e;
    			return;
    		} 
    		if (e.tag.equals("tcFitText")) {
    			this.tcFitText = e;
    			return;
    		} 
    		if (e.tag.equals("hideMark")) {
    			this.hideMark = e;
    			return;
    		} 
    		return;
    	}
    	if (TcMar.class.isInstance(element)) {
    		this.hideMarkLeft = (TcMar)element;
    		return;
    	}
    	if (TextDirection.class.isInstance(element)) {
    		this.textDirection = (TextDirection)element;
    		return;
    	}
    	if (VerticalJc.class.isInstance(element)) {
    		this.headers = (VerticalJc)element;
    		return;
    	}
    	if (Headers.class.isInstance(element)) {
    		this.hMerge = (Headers)element;
    		return;
    	}
    	// Same scheme as OnOff: tag cellIns or cellDel chooses the field, and any other tag leaves
    	// both fields unchanged while the child is still kept and written.
    	if (TrackChange.class.isInstance(element)) {
    		TrackChange e = (TrackChange)element; 
    		if (e.tag.equals("cellIns")) {
    			this.cellIns = e;
    			return;
    		} 
    		if (e.tag.equals("cellDel")) {
    			this.cellDel = e;
    			return;
    		} 
    		return;
    	}
    	// This is the last check; an element matching none of these types gets no field but is
    	// still kept in children and written by writeTo.
    	if (CellMergeTrackChange.class.isInstance(element)) {
    		this.cellMerge = (CellMergeTrackChange)element;
    		return;
    	}
    }
    
    @Override
    public final void writeTo(XmlElement source, XmlSerializer out, String whichTag) {
    	try {
    		final TcPrInner element = (TcPrInner)source; 
    		final String namespace = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    		out.startTag(namespace, whichTag);
    		// Children are written in insertion order, so the caller must add them in the order
    		// they should appear in the output.
    		for(XmlElement e: element.children) {
    			e.writeTo(e, out, e.tag);
    		}
    		out.endTag(namespace, whichTag);
    	} catch (Exception e) {
    		System.err.println("CT_TcPrInner");
    		System.err.println(e);
    	}
    }
}

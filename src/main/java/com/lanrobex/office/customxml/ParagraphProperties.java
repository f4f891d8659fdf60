/*
 * Holds a paragraph's property elements and writes them back as one element in the
 * WordprocessingML main namespace. addChild stores every child in one ordered list and also points
 * the matching typed field at it, so callers can reach a property directly. writeTo ignores the
 * typed fields and writes only the list, in the order addChild received the children. Setting a
 * typed field directly does not change the output.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class ParagraphProperties extends XmlElement {

	/**
	 * Each typed field holds the most recent child of its kind. An earlier child of the same kind
	 * stays in children and is still written.
	 */
	public StringValue styleRef;
	public OnOff keepNext;
	public OnOff keepLines;
	public OnOff pageBreakBefore;
	public FramePr frameProperties;
	public OnOff widowControl;
	public NumberingProperties numberingProperties;
	public OnOff suppressLineNumbers;
	public ParagraphBorders paragraphBorders;
	public Shd shading;
	public Tabs tabStops;
	public OnOff suppressAutoHyphens;
	public OnOff kinsoku;
	public OnOff wordWrap;
	public OnOff overflowPunct;
	public OnOff topLinePunct;
	public OnOff autoSpaceDE;
	public OnOff autoSpaceDN;
	public OnOff bidi;
	public OnOff adjustRightInd;
	public OnOff snapToGrid;
	public Spacing spacing;
	public Indentation indentation;
	public OnOff contextualSpacing;
	public OnOff mirrorIndents;
	public OnOff suppressOverlap;
	public Justification justification;
	public TextDirection textDirection;
	public TextAlignment textAlignment;
	public TextboxTightWrap textboxTightWrap;
	public DecimalNumber outlineLevel;
	public DecimalNumber divId;
	public Cnf conditionalFormatting;
	public ParaRunProperties runProperties;
	public SectPr sectionProperties;
	public ParagraphPropertiesChange propertiesChange;

	/**
	 * This list is the only thing writeTo outputs, and its order is the insertion order of
	 * addChild.
	 */
	private List<XmlElement> children = new LinkedList<XmlElement>();

	/**
	 * Returns an iterator over the live list. Calling addChild while iterating will make the
	 * iterator fail on its next step.
	 */
	public final Iterator<XmlElement> childIterator() {
		return children.iterator();
	}

	/**
	 * The child is appended before any type check, so it is written even if no branch below
	 * matches. The isInstance checks run in this order and the first match wins, so at most one
	 * field is set per call. A null child matches no check and sets no field.
	 */
	public final void addChild(XmlElement child) {
		children.add(child);
	   if (StringValue.class.isInstance(child)) {
		   styleRef = (StringValue)child;
	   } else
	   if (OnOff.class.isInstance(child)) {
		   final OnOff onOff = (OnOff) child;
		   if (onOff.tag.equals("keepNext")) {
			   keepNext = onOff;
		   } else
		   if (onOff.tag.equals("keepLines")) {
			   keepLines = onOff;
		   } else
		   if (onOff.tag.equals("pageBreakBefore")) {
			   pageBreakBefore = onOff;
		   } else
		   if (onOff.tag.equals("widowControl")) {
			   widowControl = onOff;
		   } else
		   if (onOff.tag.equals("suppressLineNumbers")) {
			   suppressLineNumbers = onOff;
		   } else
		   if (onOff.tag.equals("suppressAutoHyphens")) {
			   suppressAutoHyphens = onOff;
		   } else
		   if (onOff.tag.equals("kinsoku")) {
			   kinsoku = onOff;
		   } else
		   if (onOff.tag.equals("wordWrap")) {
			   wordWrap = onOff;
		   } else
		   if (onOff.tag.equals("overflowPunct")) {
			   overflowPunct = onOff;
		   } else
		   if (onOff.tag.equals("topLinePunct")) {
			   topLinePunct = onOff;
		   } else
		   if (onOff.tag.equals("autoSpaceDE")) {
			   autoSpaceDE = onOff;
		   } else
		   if (onOff.tag.equals("autoSpaceDN")) {
			   autoSpaceDN = onOff;
		   } else
		   if (onOff.tag.equals("bidi")) {
			   bidi = onOff;
		   } else
		   if (onOff.tag.equals("adjustRightInd")) {
			   adjustRightInd = onOff;
		   } else
		   if (onOff.tag.equals("snapToGrid")) {
			   snapToGrid = onOff;
		   } else
		   if (onOff.tag.equals("contextualSpacing")) {
			   contextualSpacing = onOff;
		   } else
		   if (onOff.tag.equals("mirrorIndents")) {
			   mirrorIndents = onOff;
		   } else
		   if (onOff.tag.equals("suppressOverlap")) {
			   suppressOverlap = onOff;
		   } 
	   } else
	   if (FramePr.class.isInstance(child)) {
		   frameProperties = (FramePr)child;
	   } else
	   if (NumberingProperties.class.isInstance(child)) {
		   numberingProperties = (NumberingProperties)child;
	   } else
	   if (ParagraphBorders.class.isInstance(child)) {
		   paragraphBorders = (ParagraphBorders)child;
	   } else
	   if (Shd.class.isInstance(child)) {
		   shading = (Shd)child;
	   } else
	   if (Tabs.class.isInstance(child)) {
		   tabStops = (Tabs)child;
	   } else
	   if (Spacing.class.isInstance(child)) {
		   spacing = (Spacing)child;
	   } else
	   if (Indentation.class.isInstance(child)) {
		   indentation = (Indentation)child;
	   } else
	   if (Justification.class.isInstance(child)) {
		   justification = (Justification)child;
	   } else
	   if (TextDirection.class.isInstance(child)) {
		   textDirection = (TextDirection)child;
	   } else
	   if (TextAlignment.class.isInstance(child)) {
		   textAlignment = (TextAlignment)child;
	   } else
	   if (TextboxTightWrap.class.isInstance(child)) {
		   textboxTightWrap = (TextboxTightWrap)child;
	   } else
	   if (DecimalNumber.class.isInstance(child)) {
		   DecimalNumber decimal = (DecimalNumber)child;
		   if (decimal.tag.equals("outlineLvl")) {
			   outlineLevel = (DecimalNumber)child;
		   } else
		   if (decimal.tag.equals("divId")) {
			   divId = (DecimalNumber)child;
		   }
	   } else
	   if (Cnf.class.isInstance(child)) {
		   conditionalFormatting = (Cnf)child;
	   } else
	   if (ParaRunProperties.class.isInstance(child)) {
		   runProperties = (ParaRunProperties)child;
	   } else
	   if (SectPr.class.isInstance(child)) {
		   sectionProperties = (SectPr)child;
	   } else
	   if (ParagraphPropertiesChange.class.isInstance(child)) {
		   propertiesChange = (ParagraphPropertiesChange)child;
	   }
	}

	/**
	 * Writes the element passed as object, not this, so object must be a ParagraphProperties or
	 * the cast throws. Each child writes itself under its own tag. An exception is printed to
	 * standard error with the label CT_PPr and rethrown as an unchecked exception.
	 */
	@Override
	public final void writeTo(XmlElement object, XmlSerializer serializer,
	      String elementName) {
		try {
			ParagraphProperties object_CT_PPr = (ParagraphProperties)object;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
			// Children are written in the order they were added, not in the order of the fields
			// above. Output order is therefore decided by whoever calls addChild.
			Iterator<XmlElement> iterator = object_CT_PPr.childIterator();
			while (iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
		} catch (Exception e) {
			System.err.println("CT_PPr");
			System.err.println(e);
			throw new RuntimeException(e);
		}
	}

}

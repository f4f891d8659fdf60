/*
 * Holds paragraph property elements and writes them back as one element in the WordprocessingML
 * main namespace. It uses the same add-then-route scheme as ParagraphProperties but without run,
 * section or change properties. addChild appends every child to an ordered list and points the
 * matching typed field at it. writeTo outputs only that list. It serves as the type of the earlier
 * property set held by ParagraphPropertiesChange.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class ParagraphPropertiesBase extends XmlElement {

	/**
	 * Each typed field is a shortcut to the latest child of its kind. Replaced children remain in
	 * children and are still written.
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

	private List<XmlElement> children = new LinkedList<XmlElement>();

	/**
	 * The iterator is over the live list, so adding a child during iteration makes it fail on its
	 * next step.
	 */
	public final Iterator<XmlElement> childIterator() {
		return children.iterator();
	}

	/**
	 * The child is always appended first, so an unmatched child is still serialized. The type
	 * checks run top to bottom and stop at the first match. For example, an OnOff tagged "bidi"
	 * sets bidi and nothing else, while a null child sets no field.
	 */
	public final void addChild(XmlElement child) {
		children.add(child);
	   if (StringValue.class.isInstance(child)) {
		   styleRef = (StringValue)child;
	   } else
	   if (OnOff.class.isInstance(child)) {
		   // An OnOff's tag must be non-null. An OnOff with an unrecognised tag lands only in the
		   // list.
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
		   // DecimalNumber is routed by tag: "outlineLvl" sets outlineLevel, "divId" sets divId,
		   // and any other tag is only kept in the list.
		   DecimalNumber decimal = (DecimalNumber)child;
		   if (decimal.tag.equals("outlineLvl")) {
			   outlineLevel = decimal;
		   } else
		   if (decimal.tag.equals("divId")) {
			   divId = decimal;
		   }
	   } else
	   if (Cnf.class.isInstance(child)) {
		   conditionalFormatting = (Cnf)child;
	   }
	}

	@Override
	public final void writeTo(XmlElement object, XmlSerializer serializer,
	      String elementName) {
		try {
			ParagraphPropertiesBase object_CT_PPrBase = (ParagraphPropertiesBase)object;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
			// Children are written in addChild order, each by its own writeTo under its own tag.
			Iterator<XmlElement> iterator = object_CT_PPrBase.childIterator();
			while (iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
		} catch (Exception e) {
			System.err.println("CT_PPrBase");
			System.err.println(e);
		}
	}
}

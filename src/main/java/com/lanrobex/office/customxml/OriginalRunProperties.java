/*
 * Stores one set of run formatting elements in two forms: an ordered child list and named fields
 * for the kinds it recognizes. addChild fills both. It appends every element to the list and then
 * routes it to at most one field, chosen by its Java class and, for OnOff and HalfPointMeasure,
 * also by its tag. writeTo uses only the list: it emits the start tag, each child in the order it
 * was added, then the end tag. Assigning a field directly does not change what writeTo writes.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class OriginalRunProperties extends XmlElement {

	public StringValue runStyle;
	public Fonts fontFamily;
	public OnOff bold;
	public OnOff boldCs;
	public OnOff italic;
	public OnOff italicCs;
	public OnOff caps;
	public OnOff smallCaps;
	public OnOff strike;
	public OnOff doubleStrike;
	public OnOff outline;
	public OnOff shadow;
	public OnOff emboss;
	public OnOff imprint;
	public OnOff noProof;
	public OnOff snapToGrid;
	public OnOff vanish;
	public OnOff webHidden;
	public Color color;
	public SignedTwipsMeasure spacing;
	public TextScale scale;
	public HalfPointMeasure kern;
	public SignedHpsMeasure position;
	public HalfPointMeasure size;
	public HalfPointMeasure sizeCs;
	public Highlight highlight;
	public Underline underline;
	public TextEffect effect;
	public Border border;
	public Shd shading;
	public FitText fitText;
	public VerticalAlignRun verticalAlign;
	public OnOff rtl;
	public OnOff cs;
	public Emphasis emphasis;
	public Language language;
	public EastAsianLayout eastAsianLayout;
	public OnOff specVanish;
	public OnOff oMath;
	/**
	 * Holds every added element in insertion order, including elements that match no field.
	 * writeTo walks this list, not the fields.
	 */
	private List<XmlElement> children = new LinkedList<XmlElement>();

	final public Iterator<XmlElement> childIterator() {
		return children.iterator();
	}

	/**
	 * The first class test that matches decides the field, so the order of the branches matters
	 * for an element that passes more than one test. A second element of the same kind replaces
	 * the field, but the earlier one stays in children and is still written. An element whose
	 * class or tag matches nothing is kept only in children.
	 */
	final public void addChild(XmlElement e) {
		children.add(e);
		if (StringValue.class.isInstance(e)) {
			runStyle = (StringValue) e;
		} else if (Fonts.class.isInstance(e)) {
			fontFamily = (Fonts) e;
		} else if (OnOff.class.isInstance(e)) {
			OnOff e_typed = (OnOff) e;
			// All these flags share the OnOff class, so the tag picks the field. For example, tag
			// "dstrike" fills doubleStrike, and tag "u" fills no field. A null tag throws
			// NullPointerException here, after the element has already been appended to children.
			if (e_typed.tag.equals("b")) {
				bold = e_typed;
			} else if (e_typed.tag.equals("bCs")) {
				boldCs = e_typed;
			} else if (e_typed.tag.equals("i")) {
				italic = e_typed;
			} else if (e_typed.tag.equals("iCs")) {
				italicCs = e_typed;
			} else if (e_typed.tag.equals("caps")) {
				caps = e_typed;
			} else if (e_typed.tag.equals("smallCaps")) {
				smallCaps = e_typed;
			} else if (e_typed.tag.equals("strike")) {
				strike = e_typed;
			} else if (e_typed.tag.equals("dstrike")) {
				doubleStrike = e_typed;
			} else if (e_typed.tag.equals("outline")) {
				outline = e_typed;
			} else if (e_typed.tag.equals("shadow")) {
				shadow = e_typed;
			} else if (e_typed.tag.equals("emboss")) {
				emboss = e_typed;
			} else if (e_typed.tag.equals("imprint")) {
				imprint = e_typed;
			} else if (e_typed.tag.equals("noProof")) {
				noProof = e_typed;
			} else if (e_typed.tag.equals("snapToGrid")) {
				snapToGrid = e_typed;
			} else if (e_typed.tag.equals("vanish")) {
				vanish = e_typed;
			} else if (e_typed.tag.equals("webHidden")) {
				webHidden = e_typed;
			} else if (e_typed.tag.equals("rtl")) {
				rtl = e_typed;
			} else if (e_typed.tag.equals("cs")) {
				cs = e_typed;
			} else if (e_typed.tag.equals("specVanish")) {
				specVanish = e_typed;
			} else if (e_typed.tag.equals("oMath")) {
				oMath = e_typed;
			}
		} else if (Color.class.isInstance(e)) {
			color = (Color) e;
		} else if (SignedTwipsMeasure.class.isInstance(e)) {
			spacing = (SignedTwipsMeasure) e;
		} else if (TextScale.class.isInstance(e)) {
			scale = (TextScale) e;
		} else if (HalfPointMeasure.class.isInstance(e)) {
			// Tag routing again, this time for three half-point values: "kern", "sz" and "szCs".
			// Any other tag leaves the element only in children.
			HalfPointMeasure e_typed = (HalfPointMeasure) e;
			if (e_typed.tag.equals("kern")) {
				kern = e_typed;
			} else if (e_typed.tag.equals("sz")) {
				size = e_typed;
			} else if (e_typed.tag.equals("szCs")) {
				sizeCs = e_typed;
			}
		} else if (SignedHpsMeasure.class.isInstance(e)) {
			position = (SignedHpsMeasure) e;
		} else if (Highlight.class.isInstance(e)) {
			highlight = (Highlight) e;
		} else if (Underline.class.isInstance(e)) {
			underline = (Underline) e;
		} else if (TextEffect.class.isInstance(e)) {
			effect = (TextEffect) e;
		} else if (Border.class.isInstance(e)) {
			border = (Border) e;
		} else if (Shd.class.isInstance(e)) {
			shading = (Shd) e;
		} else if (FitText.class.isInstance(e)) {
			fitText = (FitText) e;
		} else if (VerticalAlignRun.class.isInstance(e)) {
			verticalAlign = (VerticalAlignRun) e;
		} else if (Emphasis.class.isInstance(e)) {
			emphasis = (Emphasis) e;
		} else if (Language.class.isInstance(e)) {
			language = (Language) e;
		} else if (EastAsianLayout.class.isInstance(e)) {
			eastAsianLayout = (EastAsianLayout) e;
		}
	}

	@Override
	final public void writeTo(XmlElement t, XmlSerializer x, String tag) {
		try {
			// The method reads from t rather than this, so t must be an OriginalRunProperties. Any
			// other type throws ClassCastException, which the catch below prints.
			OriginalRunProperties out = (OriginalRunProperties) t;
			final String NAMESPACE = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
			x.startTag(NAMESPACE, tag);
			Iterator<XmlElement> i = out.childIterator();
			while (i.hasNext()) {
				XmlElement e = i.next();
				// Each child serializes itself under its own tag, so nesting follows the child's
				// own writeTo.
				e.writeTo(e, x, e.tag);
			}
			x.endTag(NAMESPACE, tag);
		} catch (Exception e) {
			System.err.println("CT_RPrOriginal");
			System.err.println(e);
		}
	}

}

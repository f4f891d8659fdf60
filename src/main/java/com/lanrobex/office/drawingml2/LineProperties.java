/*
 * Models a DrawingML line-properties element with four optional attributes and a list of child
 * elements. addChild appends each child to that list and also stores a reference in the typed
 * field that matches its class, so callers can reach it directly. writeTo ignores the typed
 * fields: it writes the start tag, the attributes that are set, every listed child in the order it
 * was added, then the end tag. Unlike the attribute-free element classes, it passes failures on to
 * the caller wrapped in a RuntimeException.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class LineProperties extends XmlElement {

	/**
	 * Written as attribute w through Long.toString, so a width of 12700 becomes w="12700"; null
	 * leaves the attribute out.
	 */
	public Long width;
	public String capType;
	public String compoundType;
	public String alignment;
	public NoFillProperties noFill;
	public SolidColorFill solidFill;
	public GradientFillProperties gradientFill;
	public PatternFillProperties patternFill;
	public PresetLineDashProperties blipFill;
	public DashStopList dash;
	public LineJoinRound roundJoin;
	public LineJoinBevel bevelJoin;
	public LineJoinMiterProperties miterJoin;
	public LineEndProperties headEnd;
	public LineEndProperties tailEnd;
	public OfficeArtExtensionList extensionList;

	private List<XmlElement> children = new LinkedList<XmlElement>();

	/**
	 * A later child of the same type replaces the field reference, but both children stay in the
	 * list and both are written. A child that matches no branch is still listed and written, just
	 * without a typed field.
	 */
	public final void addChild(XmlElement obj) {
		this.children.add(obj);
		if (NoFillProperties.class.isInstance(obj)) {
			this.noFill = (NoFillProperties) obj;
		} else if (SolidColorFill.class.isInstance(obj)) {
			this.solidFill = (SolidColorFill) obj;
		} else if (GradientFillProperties.class.isInstance(obj)) {
			this.gradientFill = (GradientFillProperties) obj;
		} else if (PatternFillProperties.class.isInstance(obj)) {
			this.patternFill = (PatternFillProperties) obj;
		} else if (PresetLineDashProperties.class.isInstance(obj)) {
			this.blipFill = (PresetLineDashProperties) obj;
		} else if (DashStopList.class.isInstance(obj)) {
			this.dash = (DashStopList) obj;
		} else if (LineJoinRound.class.isInstance(obj)) {
			this.roundJoin = (LineJoinRound) obj;
		} else if (LineJoinBevel.class.isInstance(obj)) {
			this.bevelJoin = (LineJoinBevel) obj;
		} else if (LineJoinMiterProperties.class.isInstance(obj)) {
			this.miterJoin = (LineJoinMiterProperties) obj;
		} else if (LineEndProperties.class.isInstance(obj)) {
			// Head and tail ends share one type; the tag tells them apart.
			LineEndProperties real = (LineEndProperties) obj;
			// A LineEndProperties whose tag is neither headEnd nor tailEnd is kept in the list but
			// fills neither field.
			if (real.tag.equals("headEnd")) {
				this.headEnd = real;
			} else if (real.tag.equals("tailEnd")) {
				this.tailEnd = real;
			}
		} else if (OfficeArtExtensionList.class.isInstance(obj)) {
			this.extensionList = (OfficeArtExtensionList) obj;
		}
	}

	@Override
	public final void writeTo(XmlElement obj, XmlSerializer serializer,
			String tag) {
		try {
			// width, capType, compoundType and alignment are optional; each is written only when
			// set.
			LineProperties real = (LineProperties) obj;
			// With width 12700 and capType "rnd" set and the other two null, the start tag carries
			// w="12700" cap="rnd" and nothing else.
			serializer.startTag(
					"http://schemas.openxmlformats.org/drawingml/2006/main",
					tag);
			// Handle the attributes.
			if (real.width != null) {
				serializer.attribute("", "w", real.width.toString());
			}
			if (real.capType != null) {
				serializer.attribute("", "cap", real.capType.toString());
			}
			if (real.compoundType != null) {
				serializer.attribute("", "cmpd", real.compoundType.toString());
			}
			if (real.alignment != null) {
				serializer.attribute("", "algn", real.alignment.toString());
			}

			// Children are written in the order addChild received them, not in the order the typed
			// fields are declared.
			for (XmlElement child : real.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag(
					"http://schemas.openxmlformats.org/drawingml/2006/main",
					tag);

		} catch (Exception e) {
			System.err.println("CT_LineProperties");
			System.err.println(e);

			// Wrapping the exception after printing it makes the failure reach the caller instead
			// of ending the write silently.
			throw new RuntimeException("CT_LineProperties", e);
		}
		return;
	}
}

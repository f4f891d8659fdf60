/*
 * Models an HSL colour: hue, sat and lum attributes as strings, plus colour transform children.
 * addChild appends each child to the list that writeTo emits, then sorts it into a typed field,
 * first by class and, for the percentage-like types, by the child's tag. The fields are lookups
 * only; output always follows insertion order through childIterator.
 */
package com.lanrobex.office.drawingml2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * Suppresses the serialVersionUID warning raised by the Serializable base type.
 */
@SuppressWarnings("serial")
public class HslColor extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();
	public String hue;
	public String sat;
	public String lum;
	public PositiveFixedPercentage tint;
	public PositiveFixedPercentage shade;
	public ComplementTransform satMod;
	public InverseTransform inverseTransform;
	public GrayscaleTransform alphaModuleChild;
	public PositiveFixedPercentage alpha;
	public FixedPercentage alphaChild;
	public PositivePercentage alphaMod;
	public PositiveFixedAngle complement;
	public Angle hueEffect;
	public PositivePercentage hueMod;
	public Percentage sat2;
	public Percentage satOff;
	public Percentage satModPercent;
	public Percentage lum2;
	public Percentage lumOff;
	public Percentage lumMod;
	public Percentage red;
	public Percentage redOff;
	public Percentage redMod;
	public Percentage green;
	public Percentage greenOff;
	public Percentage greenMod;
	public Percentage blue;
	public Percentage blueOff;
	public Percentage blueMod;
	public GammaTransform gamma;
	public InverseGammaTransform inverseGamma;
	
	/**
	 * Live iterator over children; writeTo uses it to emit children in the order addChild received
	 * them.
	 */
	public final Iterator<XmlElement> childIterator() {
		return children.iterator();
	}
	
	public final void addChild(XmlElement child) {
		children.add(child);
		// Branches are tested in order and only the first isInstance match runs, so a child that
		// matches several types goes to the earliest one.
		if (PositiveFixedPercentage.class.isInstance(child)) {
			PositiveFixedPercentage p = (PositiveFixedPercentage) child;
			// Reads child.tag, so these children need a non-null tag; a PositiveFixedPercentage
			// with any tag other than tint, shade or alpha is kept only in children.
			if (p.tag.equals("tint")) tint = p;
			else if (p.tag.equals("shade")) shade = p;
			else if (p.tag.equals("alpha")) alpha = p;
		} else if (ComplementTransform.class.isInstance(child))
			satMod = (ComplementTransform) child;
		else if (InverseTransform.class.isInstance(child))
			inverseTransform = (InverseTransform) child;
		else if (GrayscaleTransform.class.isInstance(child))
			alphaModuleChild = (GrayscaleTransform) child;
		else if (FixedPercentage.class.isInstance(child))
			alphaChild = (FixedPercentage) child;
		else if (PositivePercentage.class.isInstance(child)) {
			PositivePercentage p = (PositivePercentage) child;
			// Only the alphaMod and hueMod tags get a field; other tags are written but not
			// referenced.
			if (p.tag.equals("alphaMod")) alphaMod = p;
			else if (p.tag.equals("hueMod")) hueMod = p;
		} else if (PositiveFixedAngle.class.isInstance(child))
			complement = (PositiveFixedAngle) child;
		else if (Angle.class.isInstance(child))
			hueEffect = (Angle) child;
		else if (Percentage.class.isInstance(child)) {
			Percentage p = (Percentage) child;
			// Tag sat goes to sat2 and tag lum to lum2, separate from the string attributes sat
			// and lum, and tag satMod goes to satModPercent rather than satMod. For example, a
			// Percentage tagged lumOff sets lumOff, while one tagged hue matches no branch and
			// lives only in children.
			if (p.tag.equals("sat")) sat2 = p;
			else if (p.tag.equals("satOff")) satOff = p;
			else if (p.tag.equals("satMod")) satModPercent = p;
			else if (p.tag.equals("lum")) lum2 = p;
			else if (p.tag.equals("lumOff")) lumOff = p;
			else if (p.tag.equals("lumMod")) lumMod = p;
			else if (p.tag.equals("red")) red = p;
			else if (p.tag.equals("redOff")) redOff = p;
			else if (p.tag.equals("redMod")) redMod = p;
			else if (p.tag.equals("green")) green = p;
			else if (p.tag.equals("greenOff")) greenOff = p;
			else if (p.tag.equals("greenMod")) greenMod = p;
			else if (p.tag.equals("blue")) blue = p;
			else if (p.tag.equals("blueOff")) blueOff = p;
			else if (p.tag.equals("blueMod")) blueMod = p;
		} else if (GammaTransform.class.isInstance(child))
			gamma = (GammaTransform) child;
		else if (InverseGammaTransform.class.isInstance(child))
			inverseGamma = (InverseGammaTransform) child;
	}

	@Override
	public final void writeTo(XmlElement dummy, XmlSerializer serializer, String tag) {
		try {
			HslColor inst = (HslColor) dummy;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/main", tag);
			// hue, sat and lum are required: each is dereferenced, so a null one throws and the
			// catch reports it with the type name.
			serializer.attribute("", "hue", inst.hue.toString());
			serializer.attribute("", "sat", inst.sat.toString());
			serializer.attribute("", "lum", inst.lum.toString());
			for (Iterator<XmlElement> it = inst.childIterator(); it.hasNext(); ) {
				XmlElement child = it.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/main", tag);
		} catch (Exception e) {
			System.err.println("CT_HslColor");
			System.err.println(e);
			return;
		}
	}

}

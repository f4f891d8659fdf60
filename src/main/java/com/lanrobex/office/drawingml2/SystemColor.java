/*
 * Models a colour element with a required val attribute, an optional lastClr attribute and an
 * ordered list of transform children. addChild appends each child for output and routes it to a
 * typed field. Routing uses the child's class and, where several fields share a class, its tag
 * name. writeTo reads only the attributes and the list, so the typed fields serve as lookups and
 * are never written. Failures are printed and swallowed.
 */
package com.lanrobex.office.drawingml2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.lanrobex.office.ooxml.XmlElement;
import org.xmlpull.v1.XmlSerializer;

public class SystemColor extends XmlElement {

	public Percentage greenMod;

	public Percentage blue;

	public Percentage blueOff;

	public Percentage blueMod;

	/**
	 * This field is filled by class alone, with no tag check, from a GammaTransform child. The
	 * same holds for scheme, rgbPercent, gamma, inverseGamma, gray, srgb and hslExt, each from its
	 * declared type.
	 */
	public GammaTransform hsl;

	public InverseGammaTransform scheme;

	public String val;

	public String lastColor;

	public PositiveFixedPercentage tint;

	public PositiveFixedPercentage shade;

	public ComplementTransform rgbPercent;

	public InverseTransform gamma;

	public GrayscaleTransform inverseGamma;

	public PositiveFixedPercentage alpha;

	public FixedPercentage gray;

	public PositivePercentage alphaMod;

	public PositiveFixedAngle srgb;

	public Angle hslExt;

	public PositivePercentage hueMod;

	public Percentage sat;

	public Percentage satOff;

	public Percentage satMod;

	public Percentage lum;

	public Percentage lumOff;

	public Percentage lumMod;

	public Percentage red;

	public Percentage redOff;

	public Percentage redMod;

	public Percentage green;

	public Percentage greenOff;

	/**
	 * Holds every added child in order; this list alone drives output.
	 */
	private List<XmlElement> children;

	/**
	 * writeTo uses this iterator itself, so the order callers see is the order written. The
	 * iterator is live over the list.
	 */
	public final Iterator<XmlElement> childIterator() {
		return children.iterator();
	}

	public SystemColor() {
		super();
		children = new LinkedList<XmlElement>();
	}

	// Children sharing a type are told apart by their tag name.
	public final void addChild(XmlElement element) {
		children.add(element);
		// Branch order matters for the three tag-dispatched classes. A PositiveFixedPercentage
		// whose tag is not tint, shade or alpha stays in children but sets no field, and the later
		// class checks are skipped for it.
		if (PositiveFixedPercentage.class.isInstance(element)) {
			PositiveFixedPercentage CTPositiveFixedPercentage = (PositiveFixedPercentage) element;
			// tag must be non-null for these classes, because equals is called on it. The child is
			// already in children by the time a null tag throws.
			if (CTPositiveFixedPercentage.tag.equals("tint"))
				this.tint = CTPositiveFixedPercentage;
			else if (CTPositiveFixedPercentage.tag.equals("shade"))
				this.shade = CTPositiveFixedPercentage;
			else if (CTPositiveFixedPercentage.tag.equals("alpha"))
				this.alpha = CTPositiveFixedPercentage;
		} else if (ComplementTransform.class.isInstance(element))
			this.rgbPercent = (ComplementTransform) element;
		else if (InverseTransform.class.isInstance(element))
			this.gamma = (InverseTransform) element;
		else if (GrayscaleTransform.class.isInstance(element))
			this.inverseGamma = (GrayscaleTransform) element;
		else if (FixedPercentage.class.isInstance(element))
			this.gray = (FixedPercentage) element;
		else if (PositivePercentage.class.isInstance(element)) {
			PositivePercentage CTPositivePercentage = (PositivePercentage) element;
			// Only alphaMod and hueMod are matched. A PositivePercentage tagged hueMod sets
			// hueMod, and any other tag sets nothing.
			if (CTPositivePercentage.tag.equals("alphaMod"))
				this.alphaMod = CTPositivePercentage;
			else if (CTPositivePercentage.tag.equals("hueMod"))
				this.hueMod = CTPositivePercentage;
		} else if (PositiveFixedAngle.class.isInstance(element))
			this.srgb = (PositiveFixedAngle) element;
		else if (Angle.class.isInstance(element))
			this.hslExt = (Angle) element;
		else if (Percentage.class.isInstance(element)) {
			Percentage CTPercentage = (Percentage) element;
			// Fifteen tags are matched. For example, a Percentage tagged lumOff fails the sat,
			// satOff, satMod and lum tests, then sets lumOff and stops.
			if (CTPercentage.tag.equals("sat"))
				this.sat = CTPercentage;
			else if (CTPercentage.tag.equals("satOff"))
				this.satOff = CTPercentage;
			else if (CTPercentage.tag.equals("satMod"))
				this.satMod = CTPercentage;
			else if (CTPercentage.tag.equals("lum"))
				this.lum = CTPercentage;
			else if (CTPercentage.tag.equals("lumOff"))
				this.lumOff = CTPercentage;
			else if (CTPercentage.tag.equals("lumMod"))
				this.lumMod = CTPercentage;
			else if (CTPercentage.tag.equals("red"))
				this.red = CTPercentage;
			else if (CTPercentage.tag.equals("redOff"))
				this.redOff = CTPercentage;
			else if (CTPercentage.tag.equals("redMod"))
				this.redMod = CTPercentage;
			else if (CTPercentage.tag.equals("green"))
				this.green = CTPercentage;
			else if (CTPercentage.tag.equals("greenOff"))
				this.greenOff = CTPercentage;
			else if (CTPercentage.tag.equals("greenMod"))
				this.greenMod = CTPercentage;
			else if (CTPercentage.tag.equals("blue"))
				this.blue = CTPercentage;
			else if (CTPercentage.tag.equals("blueOff"))
				this.blueOff = CTPercentage;
			else if (CTPercentage.tag.equals("blueMod"))
				this.blueMod = CTPercentage;
		} else if (GammaTransform.class.isInstance(element))
			this.hsl = (GammaTransform) element;
		else if (InverseGammaTransform.class.isInstance(element))
			this.scheme = (InverseGammaTransform) element;
	}

	/**
	 * val must be set before writing; lastColor is optional and, when set, goes out under the
	 * attribute name lastClr. A null val throws, is printed, and the start tag is left without its
	 * end tag.
	 */
	@Override
	final public void writeTo(XmlElement __e,
			XmlSerializer serializer,
			String name) {
		try {
			SystemColor theElement = (SystemColor) __e;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/main", name);
			// Attributes must be written before any child, since the serializer accepts attributes
			// only while the start tag is still open.
			serializer.attribute("", "val", theElement.val.toString());
			if (theElement.lastColor != null)
				serializer.attribute("", "lastClr", theElement.lastColor.toString());
			Iterator<XmlElement> it = theElement.childIterator();
			while (it.hasNext()) {
				XmlElement child = it.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/main", name);
		} catch (Exception e) {
			System.err.println("CT_SystemColor");
			System.err.println(e);
		}
	}
}

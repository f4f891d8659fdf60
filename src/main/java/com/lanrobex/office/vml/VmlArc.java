/*
 * Models one VML arc shape as public attribute fields plus child elements, and writes it back out
 * as XML through an XmlPull serializer. Children come in through addChild, which appends each one
 * to an ordered list and also stores it in a typed field when its class matches a known kind, so
 * callers can reach, for example, the fill or stroke directly. writeTo emits the start tag in the
 * VML namespace, then every non-null attribute field it covers, then each child in the order it
 * was added, then the end tag. Attribute fields are read only when writeTo runs, so they can be
 * set before or after children are added.
 */
package com.lanrobex.office.vml;

import com.lanrobex.office.ooxml.converter.Converter;
import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.excel.clientdata.ClientData;
import com.lanrobex.office.msword.WordAnchorLock;
import com.lanrobex.office.msword.WordBorder;
import com.lanrobex.office.msword.WordWrap;
import com.lanrobex.office.vml.powerpoint.PptRel;
import com.lanrobex.office.vml2.Callout;
import com.lanrobex.office.vml2.ClipPath;
import com.lanrobex.office.vml2.Extrusion;
import com.lanrobex.office.vml2.Lock;
import com.lanrobex.office.vml2.SignatureLine;
import com.lanrobex.office.vml2.VmlSkew;

/**
 * A field such as doubleClickNotify is written as the attribute doubleclicknotify, and class2 is
 * written as class; a null field means that attribute is left out of the output.
 */
public class VmlArc extends XmlElement {
	/**
	 * Attributes from here through clip are written by writeTo, some with no namespace and some in
	 * the office namespace; writeTo chooses the namespace for each attribute, and the order
	 * declared here has no effect on it.
	 */
	public String allowOverlap;
	public String userDrawn;
	public String borderTopColor;
	public String borderLeftColor;
	public String borderBottomColor;
	public String borderRightColor;
	/**
	 * BigInteger fields are written through toString, which gives plain decimal digits, so a
	 * dgmLayout of 2 is written as 2.
	 */
	public BigInteger dgmLayout;
	public BigInteger dgmNodeKind;
	public BigInteger dgmLayoutMru;
	public String chromaKey;
	public String filled;
	public String fillColor;
	public String opacity;
	public String stroked;
	public String strokeColor;
	public String strokeWeight;
	public String insetPen;
	/**
	 * Float fields are written through Float.toString, so an spt of 75f comes out as 75.0 rather
	 * than 75.
	 */
	public Float spt;
	public String bwMode;
	public String bwPure;
	public String bwNormal;
	public String forceDash;
	public String oleIcon;
	public String ole;
	public String preferRelative;
	public String clipToWrap;
	public String clip;
	/**
	 * startAngle and endAngle belong to the arc alone and are written after all the shared shape
	 * attributes.
	 */
	public String startAngle;
	public String endAngle;
	public String arcAdjust;
	public String id;
	public String gfxdata;
	public String style;
	public String href;
	public String target;
	public String class2;
	public String title;
	public String alt;
	public String coordsize;
	public String coordorigin;
	public String wrapcoords;
	public String print;
	public String spid;
	public String oned;
	public BigInteger regroupid;
	public String doubleClickNotify;
	public String button;
	public String userHidden;
	public String bullet;
	public String hr;
	public String hrStd;
	public String hrNoShade;
	public Float hrPct;
	/**
	 * These three fields start non-null from Converter.STRING_CONVERTER.parse, so unless that
	 * returns null or a caller sets them to null, hralign, insetmode and connectortype appear on
	 * every arc written.
	 */
	public String hrAlign = Converter.STRING_CONVERTER.parse("left");
	public String insetMode = Converter.STRING_CONVERTER.parse("custom");
	public String allowInCell;
	public String connectorType = Converter.STRING_CONVERTER.parse("straight");
	/*Public Elements*/
	public VmlPath path;
	/**
	 * The typed child fields, path above included, are filled only by addChild and are never read
	 * by writeTo; they are shortcuts into the children list, and only that list decides what is
	 * written.
	 */
	public FormulasElement formulas;
	public HandlesElement handles;
	public FillElement fill;
	public Stroke stroke;
	public Shadow shadow;
	public Textbox textbox;
	public TextPath textPath;
	public VmlImageData imageData;
	public VmlSkew skew;
	public Extrusion extrusion;
	public Callout callout;
	public Lock lock;
	public ClipPath clipPath;
	public SignatureLine signatureLine;
	public WordWrap wrap;
	public WordAnchorLock anchorLock;
	/**
	 * The four border fields share one type and are told apart by the child's tag in addChild.
	 */
	public WordBorder borderLeft, borderTop, borderRight, borderBottom;
	public ClientData clientData;
	public PptRel pptRel;
	/**
	 * Holds every child passed to addChild, in insertion order.
	 */
	private List<XmlElement> children;

	/**
	 * Starts with no children, so an arc written before any addChild call is an element with
	 * attributes only.
	 */
	public VmlArc() {
		children = new LinkedList<XmlElement>();
	}

	/**
	 * Records a child for output and, when its runtime class matches a known kind, also exposes it
	 * through the matching field.
	 */
	public final void addChild(final XmlElement child) {
		// The child is appended before the type tests. A child of an unrecognized type is
		// therefore still written. Adding two children of the same type keeps both in the list,
		// while the field points at the later one.
		children.add(child);
		// Only the first matching test in this chain applies, so a child whose class would pass
		// more than one check is stored in the earliest field.
		if (VmlPath.class.isInstance(child))
			path = (VmlPath) child;
		else if (FormulasElement.class.isInstance(child))
			formulas = (FormulasElement) child;
		else if (HandlesElement.class.isInstance(child))
			handles = (HandlesElement) child;
		else if (FillElement.class.isInstance(child))
			fill = (FillElement) child;
		else if (Stroke.class.isInstance(child))
			stroke = (Stroke) child;
		else if (Shadow.class.isInstance(child))
			shadow = (Shadow) child;
		else if (Textbox.class.isInstance(child))
			textbox = (Textbox) child;
		else if (TextPath.class.isInstance(child))
			textPath = (TextPath) child;
		else if (VmlImageData.class.isInstance(child))
			imageData = (VmlImageData) child;
		else if (VmlSkew.class.isInstance(child))
			skew = (VmlSkew) child;
		else if (Extrusion.class.isInstance(child))
			extrusion = (Extrusion) child;
		else if (Callout.class.isInstance(child))
			callout = (Callout) child;
		else if (Lock.class.isInstance(child))
			lock = (Lock) child;
		else if (ClipPath.class.isInstance(child))
			clipPath = (ClipPath) child;
		else if (SignatureLine.class.isInstance(child))
			signatureLine = (SignatureLine) child;
		else if (WordWrap.class.isInstance(child))
			wrap = (WordWrap) child;
		else if (WordAnchorLock.class.isInstance(child))
			anchorLock = (WordAnchorLock) child;
		else if (WordBorder.class.isInstance(child)) {
			// A WordBorder goes to one of four fields by its tag. The match is exact and
			// case-sensitive, so a tag such as borderLeft or any other name sets no field, though
			// the child stays in the list.
			WordBorder temp = (WordBorder) child;
			// tag must not be null here: compareTo is called on it, and a null tag throws
			// NullPointerException.
			if (temp.tag.compareTo("borderleft") == 0)
				borderLeft = temp;
			else if (temp.tag.compareTo("bordertop") == 0)
				borderTop = temp;
			else if (temp.tag.compareTo("borderright") == 0)
				borderRight = temp;
			else if (temp.tag.compareTo("borderbottom") == 0)
				borderBottom = temp;
		} else if (ClientData.class.isInstance(child))
			clientData = (ClientData) child;
		else if (PptRel.class.isInstance(child))
			pptRel = (PptRel) child;
	}

	/**
	 * Writes prop, which is normally this, as one element named tagg; each child is later written
	 * by calling this method on itself with its own tag.
	 */
	@Override
	public final void writeTo(final XmlElement prop, final XmlSerializer serializer, final String tagg) {
		try {
			// Fields are read from prop, not from this. prop must be a VmlArc, or the cast throws
			// and the catch below prints and rethrows it.
			VmlArc arc = (VmlArc) prop;
			// The element is opened in the VML namespace under the caller's name tagg, and endTag
			// below must receive the same pair.
			serializer.startTag("urn:schemas-microsoft-com:vml", tagg);
			// Each attribute is optional and is written only when its field is set.
		if (arc.id != null)
			serializer.attribute("", "id", arc.id.toString());
		if (arc.style != null)
			serializer.attribute("", "style", arc.style.toString());
		if (arc.href != null)
			serializer.attribute("", "href", arc.href.toString());
		if (arc.target != null)
			serializer.attribute("", "target", arc.target.toString());
		if (arc.class2 != null)
			serializer.attribute("", "class", arc.class2.toString());
		if (arc.title != null)
			serializer.attribute("", "title", arc.title.toString());
		if (arc.alt != null)
			serializer.attribute("", "alt", arc.alt.toString());
		if (arc.coordsize != null)
			serializer.attribute("", "coordsize", arc.coordsize.toString());
		if (arc.coordorigin != null)
			serializer.attribute("", "coordorigin", arc.coordorigin.toString());
		if (arc.wrapcoords != null)
			serializer.attribute("", "wrapcoords", arc.wrapcoords.toString());
		if (arc.print != null)
			serializer.attribute("", "print", arc.print.toString());
		// From spid on, many attributes use the office namespace; the prefix written for it
		// depends on the bindings already set on the serializer.
		if (arc.spid != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "spid", arc.spid.toString());
		if (arc.oned != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "oned", arc.oned.toString());
		if (arc.regroupid != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "regroupid", arc.regroupid.toString());
		if (arc.doubleClickNotify != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "doubleclicknotify", arc.doubleClickNotify.toString());
		if (arc.button != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "button", arc.button.toString());
		if (arc.userHidden != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "userhidden", arc.userHidden.toString());
		if (arc.bullet != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "bullet", arc.bullet.toString());
		if (arc.hr != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "hr", arc.hr.toString());
		if (arc.hrStd != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "hrstd", arc.hrStd.toString());
		if (arc.hrNoShade != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "hrnoshade", arc.hrNoShade.toString());
		// hrPct is a Float, so a value of 50f is written as hrpct="50.0".
		if (arc.hrPct != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "hrpct", arc.hrPct.toString());
		// hrAlign is non-null by default, so this branch runs unless a caller has cleared it.
		if (arc.hrAlign != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "hralign", arc.hrAlign.toString());
		if (arc.allowInCell != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "allowincell", arc.allowInCell.toString());
		if (arc.allowOverlap != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "allowoverlap", arc.allowOverlap.toString());
		if (arc.userDrawn != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "userdrawn", arc.userDrawn.toString());
		if (arc.borderTopColor != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "bordertopcolor", arc.borderTopColor.toString());
		if (arc.borderLeftColor != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "borderleftcolor", arc.borderLeftColor.toString());
		if (arc.borderBottomColor != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "borderbottomcolor", arc.borderBottomColor.toString());
		if (arc.borderRightColor != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "borderrightcolor", arc.borderRightColor.toString());
		if (arc.dgmLayout != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "dgmlayout", arc.dgmLayout.toString());
		if (arc.dgmNodeKind != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "dgmnodekind", arc.dgmNodeKind.toString());
		if (arc.dgmLayoutMru != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "dgmlayoutmru", arc.dgmLayoutMru.toString());
		if (arc.insetMode != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "insetmode", arc.insetMode.toString());
		// chromaKey through insetPen go back to having no namespace.
		if (arc.chromaKey != null)
			serializer.attribute("", "chromakey", arc.chromaKey.toString());
		if (arc.filled != null)
			serializer.attribute("", "filled", arc.filled.toString());
		if (arc.fillColor != null)
			serializer.attribute("", "fillcolor", arc.fillColor.toString());
		if (arc.opacity != null)
			serializer.attribute("", "opacity", arc.opacity.toString());
		if (arc.stroked != null)
			serializer.attribute("", "stroked", arc.stroked.toString());
		if (arc.strokeColor != null)
			serializer.attribute("", "strokecolor", arc.strokeColor.toString());
		if (arc.strokeWeight != null)
			serializer.attribute("", "strokeweight", arc.strokeWeight.toString());
		if (arc.insetPen != null)
			serializer.attribute("", "insetpen", arc.insetPen.toString());
		if (arc.spt != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "spt", arc.spt.toString());
		if (arc.connectorType != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "connectortype", arc.connectorType.toString());
		if (arc.bwMode != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "bwmode", arc.bwMode.toString());
		if (arc.bwPure != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "bwpure", arc.bwPure.toString());
		if (arc.bwNormal != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "bwnormal", arc.bwNormal.toString());
		if (arc.forceDash != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "forcedash", arc.forceDash.toString());
		if (arc.oleIcon != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "oleicon", arc.oleIcon.toString());
		if (arc.ole != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "ole", arc.ole.toString());
		if (arc.preferRelative != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "preferrelative", arc.preferRelative.toString());
		if (arc.clipToWrap != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "cliptowrap", arc.clipToWrap.toString());
		if (arc.clip != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "clip", arc.clip.toString());
			/*!!!!!special attributes!!!!!*/
		if (arc.startAngle != null)
			serializer.attribute("", "startAngle", arc.startAngle.toString());
		// endAngle is the last attribute. XmlPull accepts attribute calls only right after
		// startTag, before any content, so every attribute has to come before the child loop.
		if (arc.endAngle != null)
			serializer.attribute("", "endAngle", arc.endAngle.toString());
			// Children are written in the order addChild received them, whatever the typed fields
			// hold.
			for (final XmlElement xel : arc.children) {
				// Each child is passed as its own prop and named by its own tag, so its writeTo
				// reads its own fields; an exception from a child ends up in the catch below.
				xel.writeTo(xel, serializer, xel.tag);
			}
			// Closes the element opened above, with the same namespace and name, after all
			// children are written.
			serializer.endTag("urn:schemas-microsoft-com:vml", tagg);
		} catch (Exception exp) {
			// Any failure ends here. It is printed and rethrown, as the output may be left with
			// an unclosed start tag.
			System.err.println("CT_Arc");
			System.err.println(exp);
			// Wrapping the exception in a RuntimeException keeps the cause attached and stops the
			// caller's output at this arc.
			throw new RuntimeException("CT_Arc", exp);
		}
	}
}

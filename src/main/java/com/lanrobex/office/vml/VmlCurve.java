/*
 * Models one VML curve shape, a line from a start point through two control points to an end
 * point, as public attribute fields plus child elements, and serializes it with an XmlPull
 * serializer. addChild appends every child to an ordered list and, when the child's class is one
 * of the recognized kinds, also stores it in the matching typed field for direct access. writeTo
 * opens an element in the VML namespace, writes each non-null attribute field it covers, writes
 * the children in insertion order by calling writeTo on each, and closes the element. Attribute
 * fields are read only when writeTo runs, so they can be set at any point before it.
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
 * Each attribute is written under a lowercased form of its field name, for example strokeWeight as
 * strokeweight; class2 is written as class, and a null field is simply not written.
 */
public class VmlCurve extends XmlElement {
	/**
	 * From here through clip the fields are written by writeTo, which picks the namespace for each
	 * attribute individually: either none or the office namespace.
	 */
	public String allowOverlap;
	public String userDrawn;
	public String borderTopColor;
	public String borderLeftColor;
	public String borderBottomColor;
	public String borderRightColor;
	/**
	 * The diagram fields are BigInteger and are written as plain decimal digits through toString,
	 * so a dgmNodeKind of 3 appears as 3.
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
	 * spt is a Float, and Float.toString always includes a fractional part, so 20f is written as
	 * 20.0.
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
	 * The four point fields are specific to the curve. They are written after every shared
	 * attribute, under the names from, control1, control2 and to.
	 */
	public String from;
	public String control1;
	public String control2;
	public String to;
	public String curveAdjust;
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
	/**
	 * regroupid is a BigInteger and is written through toString, giving plain decimal digits.
	 */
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
	 * These three defaults come from Converter.STRING_CONVERTER.parse at construction. Unless that
	 * yields null or a caller nulls the field, hralign, insetmode and connectortype are emitted on
	 * every curve.
	 */
	public String hrAlign = Converter.STRING_CONVERTER.parse("left");
	public String insetMode = Converter.STRING_CONVERTER.parse("custom");
	public String allowInCell;
	public String connectorType = Converter.STRING_CONVERTER.parse("straight");
	/*Public Elements*/
	public VmlPath path;
	/**
	 * Like path above, these typed fields are assigned only inside addChild and are not consulted
	 * by writeTo; output comes solely from the children list.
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
	 * The four border fields all hold WordBorder children and are distinguished by the child's tag
	 * in addChild.
	 */
	public WordBorder borderLeft, borderTop, borderRight, borderBottom;
	public ClientData clientData;
	public PptRel pptRel;
	/**
	 * Every child given to addChild, kept in the order received.
	 */
	private List<XmlElement> children;

	/**
	 * An empty child list means a curve written before any addChild produces an element with
	 * attributes and no content.
	 */
	public VmlCurve() {
		children = new LinkedList<XmlElement>();
	}

	/**
	 * Stores a child for output and, if its runtime class matches one of the recognized kinds,
	 * also points the matching field at it.
	 */
	public final void addChild(final XmlElement child) {
		// The add comes before any type test, so unrecognized children are still written. Two
		// children of the same kind are both kept in the list, with the field holding the later
		// one.
		children.add(child);
		// The tests run in sequence and stop at the first match, so a child whose class could
		// satisfy two checks is only stored in the earlier field.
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
			// Border children are routed by their tag, compared exactly and case-sensitively
			// against four names; any other tag leaves every border field unchanged while the
			// child remains in the list.
			WordBorder temp = (WordBorder) child;
			// compareTo is invoked on tag itself, so a WordBorder whose tag is null throws
			// NullPointerException here.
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
	 * Serializes prop, usually this, as an element named tagg; children reuse this same entry
	 * point, each called on itself with its own tag.
	 */
	@Override
	public final void writeTo(final XmlElement prop, final XmlSerializer serializer, final String tagg) {
		try {
			// Fields are read from prop, not from this. prop must be a VmlCurve, or the cast
			// throws and the catch below prints and rethrows it.
			VmlCurve curve = (VmlCurve) prop;
			// Opens the element in the VML namespace with the caller-supplied name; the matching
			// endTag below uses the same namespace and name.
			serializer.startTag("urn:schemas-microsoft-com:vml", tagg);
			// Each attribute is optional and is written only when its field is set.
		if (curve.id != null)
			serializer.attribute("", "id", curve.id.toString());
		if (curve.style != null)
			serializer.attribute("", "style", curve.style.toString());
		if (curve.href != null)
			serializer.attribute("", "href", curve.href.toString());
		if (curve.target != null)
			serializer.attribute("", "target", curve.target.toString());
		if (curve.class2 != null)
			serializer.attribute("", "class", curve.class2.toString());
		if (curve.title != null)
			serializer.attribute("", "title", curve.title.toString());
		if (curve.alt != null)
			serializer.attribute("", "alt", curve.alt.toString());
		if (curve.coordsize != null)
			serializer.attribute("", "coordsize", curve.coordsize.toString());
		if (curve.coordorigin != null)
			serializer.attribute("", "coordorigin", curve.coordorigin.toString());
		if (curve.wrapcoords != null)
			serializer.attribute("", "wrapcoords", curve.wrapcoords.toString());
		if (curve.print != null)
			serializer.attribute("", "print", curve.print.toString());
		// spid and most attributes after it are placed in the office namespace; what prefix
		// appears depends on prefixes the caller has bound on the serializer.
		if (curve.spid != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "spid", curve.spid.toString());
		if (curve.oned != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "oned", curve.oned.toString());
		if (curve.regroupid != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "regroupid", curve.regroupid.toString());
		if (curve.doubleClickNotify != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "doubleclicknotify", curve.doubleClickNotify.toString());
		if (curve.button != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "button", curve.button.toString());
		if (curve.userHidden != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "userhidden", curve.userHidden.toString());
		if (curve.bullet != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "bullet", curve.bullet.toString());
		if (curve.hr != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "hr", curve.hr.toString());
		if (curve.hrStd != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "hrstd", curve.hrStd.toString());
		if (curve.hrNoShade != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "hrnoshade", curve.hrNoShade.toString());
		// A Float hrPct of 25.5f is written as hrpct="25.5", and 100f as "100.0".
		if (curve.hrPct != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "hrpct", curve.hrPct.toString());
		// hrAlign has a non-null default, so it is written unless a caller has set it to null.
		if (curve.hrAlign != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "hralign", curve.hrAlign.toString());
		if (curve.allowInCell != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "allowincell", curve.allowInCell.toString());
		if (curve.allowOverlap != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "allowoverlap", curve.allowOverlap.toString());
		if (curve.userDrawn != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "userdrawn", curve.userDrawn.toString());
		if (curve.borderTopColor != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "bordertopcolor", curve.borderTopColor.toString());
		if (curve.borderLeftColor != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "borderleftcolor", curve.borderLeftColor.toString());
		if (curve.borderBottomColor != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "borderbottomcolor", curve.borderBottomColor.toString());
		if (curve.borderRightColor != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "borderrightcolor", curve.borderRightColor.toString());
		if (curve.dgmLayout != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "dgmlayout", curve.dgmLayout.toString());
		if (curve.dgmNodeKind != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "dgmnodekind", curve.dgmNodeKind.toString());
		if (curve.dgmLayoutMru != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "dgmlayoutmru", curve.dgmLayoutMru.toString());
		if (curve.insetMode != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "insetmode", curve.insetMode.toString());
		// The fill and stroke group from chromaKey to insetPen is written without a namespace.
		if (curve.chromaKey != null)
			serializer.attribute("", "chromakey", curve.chromaKey.toString());
		if (curve.filled != null)
			serializer.attribute("", "filled", curve.filled.toString());
		if (curve.fillColor != null)
			serializer.attribute("", "fillcolor", curve.fillColor.toString());
		if (curve.opacity != null)
			serializer.attribute("", "opacity", curve.opacity.toString());
		if (curve.stroked != null)
			serializer.attribute("", "stroked", curve.stroked.toString());
		if (curve.strokeColor != null)
			serializer.attribute("", "strokecolor", curve.strokeColor.toString());
		if (curve.strokeWeight != null)
			serializer.attribute("", "strokeweight", curve.strokeWeight.toString());
		if (curve.insetPen != null)
			serializer.attribute("", "insetpen", curve.insetPen.toString());
		if (curve.spt != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "spt", curve.spt.toString());
		if (curve.connectorType != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "connectortype", curve.connectorType.toString());
		if (curve.bwMode != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "bwmode", curve.bwMode.toString());
		if (curve.bwPure != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "bwpure", curve.bwPure.toString());
		if (curve.bwNormal != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "bwnormal", curve.bwNormal.toString());
		if (curve.forceDash != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "forcedash", curve.forceDash.toString());
		if (curve.oleIcon != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "oleicon", curve.oleIcon.toString());
		if (curve.ole != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "ole", curve.ole.toString());
		if (curve.preferRelative != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "preferrelative", curve.preferRelative.toString());
		if (curve.clipToWrap != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "cliptowrap", curve.clipToWrap.toString());
		if (curve.clip != null)
			serializer.attribute("urn:schemas-microsoft-com:office:office", "clip", curve.clip.toString());
			/*!!!!!special attributes!!!!!*/
		if (curve.from != null)
			serializer.attribute("", "from", curve.from.toString());
		// The control points are independent: any of from, control1, control2 and to may be
		// written without the others.
		if (curve.control1 != null)
			serializer.attribute("", "control1", curve.control1.toString());
		if (curve.control2 != null)
			serializer.attribute("", "control2", curve.control2.toString());
		// to is the final attribute; an XmlPull serializer accepts attributes only right after
		// startTag, so all of them precede the child loop.
		if (curve.to != null)
			serializer.attribute("", "to", curve.to.toString());
			// Children come out in addChild order; the typed fields play no part in this loop.
			for (final XmlElement xel : curve.children) {
				// Each child is its own prop and supplies its own tag, so its writeTo reads its
				// own fields; a child that throws sends control to the catch below.
				xel.writeTo(xel, serializer, xel.tag);
			}
			// Closes the element opened above, with the same namespace and name, once every child
			// is written.
			serializer.endTag("urn:schemas-microsoft-com:vml", tagg);
		} catch (Exception exp) {
			// Any failure ends here. It is printed and rethrown, as the output may be left with
			// an unclosed start tag.
			System.err.println("CT_Curve");
			System.err.println(exp);
			// The RuntimeException carries the original exception as its cause and halts the
			// caller's output at this curve.
			throw new RuntimeException("CT_Curve", exp);
		}
	}
}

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
 * A VML curve shape. It holds the shared shape attributes and child slots, plus the from,
 * control1, control2 and to points, and writeTo emits it under the VML namespace.
 */
public class VmlCurve extends XmlElement {
	public String allowOverlap;
	public String userDrawn;
	public String borderTopColor;
	public String borderLeftColor;
	public String borderBottomColor;
	public String borderRightColor;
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
	 * hrAlign, insetMode and connectorType are the only attributes given a value at construction;
	 * every other attribute field starts null.
	 */
	public String hrAlign = Converter.STRING_CONVERTER.parse("left");
	public String insetMode = Converter.STRING_CONVERTER.parse("custom");
	public String allowInCell;
	public String connectorType = Converter.STRING_CONVERTER.parse("straight");
	/*Public Elements*/
	public VmlPath path;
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
	public WordBorder borderLeft, borderTop, borderRight, borderBottom;
	public ClientData clientData;
	public PptRel pptRel;
	/**
	 * Holds every child in the order added. writeTo emits this list, not the typed fields, so a
	 * child reaches the output only through addChild.
	 */
	private List<XmlElement> children;

	public VmlCurve() {
		children = new LinkedList<XmlElement>();
	}

	/**
	 * Appends the child and also files it in the matching typed field, so callers can read it
	 * directly.
	 */
	public final void addChild(final XmlElement child) {
		// The child is added before the type checks, so a child of a type with no field, or a
		// border with an unmatched tag, is still written out.
		children.add(child);
		// Only the first matching type in this chain applies. A later child of the same type
		// replaces the field value, but both stay in children.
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
			WordBorder temp = (WordBorder) child;
			// Tags must match exactly and case-sensitively, so a border tagged "borderTop" fills
			// no field.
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

	@Override
	public final void writeTo(final XmlElement prop, final XmlSerializer serializer, final String tagg) {
		try {
			// Fields are read from prop, not from this. prop must be a VmlCurve, or the cast
			// throws and only the message below is printed.
			VmlCurve curve = (VmlCurve) prop;
			// Every attribute must come after startTag and before the first child, since the
			// serializer takes no attributes once content is written.
			serializer.startTag("urn:schemas-microsoft-com:vml", tagg);
			// Each field from here on must be non-null. A null one throws at toString and skips
			// the remaining attributes, the children and the end tag.
			serializer.attribute("", "id", curve.id.toString());
			serializer.attribute("", "style", curve.style.toString());
			serializer.attribute("", "href", curve.href.toString());
			serializer.attribute("", "target", curve.target.toString());
			serializer.attribute("", "class", curve.class2.toString());
			serializer.attribute("", "title", curve.title.toString());
			serializer.attribute("", "alt", curve.alt.toString());
			serializer.attribute("", "coordsize", curve.coordsize.toString());
			serializer.attribute("", "coordorigin", curve.coordorigin.toString());
			serializer.attribute("", "wrapcoords", curve.wrapcoords.toString());
			serializer.attribute("", "print", curve.print.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "spid", curve.spid.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "oned", curve.oned.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "regroupid", curve.regroupid.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "doubleclicknotify", curve.doubleClickNotify.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "button", curve.button.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "userhidden", curve.userHidden.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "bullet", curve.bullet.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "hr", curve.hr.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "hrstd", curve.hrStd.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "hrnoshade", curve.hrNoShade.toString());
			// Float and BigInteger fields are written through toString, so an hrPct of 50f appears
			// as "50.0" and a regroupid of 3 as "3".
			serializer.attribute("urn:schemas-microsoft-com:office:office", "hrpct", curve.hrPct.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "hralign", curve.hrAlign.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "allowincell", curve.allowInCell.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "allowoverlap", curve.allowOverlap.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "userdrawn", curve.userDrawn.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "bordertopcolor", curve.borderTopColor.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "borderleftcolor", curve.borderLeftColor.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "borderbottomcolor", curve.borderBottomColor.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "borderrightcolor", curve.borderRightColor.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "dgmlayout", curve.dgmLayout.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "dgmnodekind", curve.dgmNodeKind.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "dgmlayoutmru", curve.dgmLayoutMru.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "insetmode", curve.insetMode.toString());
			serializer.attribute("", "chromakey", curve.chromaKey.toString());
			serializer.attribute("", "filled", curve.filled.toString());
			serializer.attribute("", "fillcolor", curve.fillColor.toString());
			serializer.attribute("", "opacity", curve.opacity.toString());
			serializer.attribute("", "stroked", curve.stroked.toString());
			serializer.attribute("", "strokecolor", curve.strokeColor.toString());
			serializer.attribute("", "strokeweight", curve.strokeWeight.toString());
			serializer.attribute("", "insetpen", curve.insetPen.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "spt", curve.spt.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "connectortype", curve.connectorType.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "bwmode", curve.bwMode.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "bwpure", curve.bwPure.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "bwnormal", curve.bwNormal.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "forcedash", curve.forceDash.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "oleicon", curve.oleIcon.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "ole", curve.ole.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "preferrelative", curve.preferRelative.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "cliptowrap", curve.clipToWrap.toString());
			serializer.attribute("urn:schemas-microsoft-com:office:office", "clip", curve.clip.toString());
			/*!!!!!special attributes!!!!!*/
			serializer.attribute("", "from", curve.from.toString());
			// The four point attributes are written as stored, with no parsing or checking here.
			serializer.attribute("", "control1", curve.control1.toString());
			serializer.attribute("", "control2", curve.control2.toString());
			serializer.attribute("", "to", curve.to.toString());
			// Children are written in insertion order, each under its own tag.
			for (final XmlElement xel : curve.children) {
				xel.writeTo(xel, serializer, xel.tag);
			}
			// This closes with the same namespace and name as the startTag above, which the
			// serializer requires.
			serializer.endTag("urn:schemas-microsoft-com:vml", tagg);
		} catch (Exception exp) {
			// Any failure ends here. It is printed, not rethrown, and the output may be left with
			// an unclosed start tag.
			System.err.println("CT_Curve");
			System.err.println(exp);
		}
	}
}

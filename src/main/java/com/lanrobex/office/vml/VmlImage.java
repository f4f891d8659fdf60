package com.lanrobex.office.vml;

import com.lanrobex.office.ooxml.converter.Converter;
import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.excel.clientdata.ClientData;
import com.lanrobex.office.vml2.Callout;
import com.lanrobex.office.vml2.ClipPath;
import com.lanrobex.office.vml2.Extrusion;
import com.lanrobex.office.vml2.Lock;
import com.lanrobex.office.vml2.SignatureLine;
import com.lanrobex.office.vml2.VmlSkew;
import com.lanrobex.office.vml.powerpoint.PptRel;
import com.lanrobex.office.msword.WordAnchorLock;
import com.lanrobex.office.msword.WordBorder;
import com.lanrobex.office.msword.WordWrap;

/**
 * CT_Image: the VML image element.
 *
 *
 */
// Element vml:path, vml:formulas, vml:handles, vml:fill, vml:stroke,
// vml:shadow, vml:textbox, vml:textpath, vml:imagedata, vml:skew,vml:extrusion,
// vml:callout,vml:lock, vml:clippath, vml:signatureline,w:wrap, w:anchorlock,
// w:bordertop,w:borderleft, w:borderright, w:borderbottom, x:ClientData, w10:wrap
// , w10:anchorlock, w10:bordertop, w10:borderleft, w10:borderright, w10:borderbottom, p:PptRel
public class VmlImage extends XmlElement {
	/**
	 * Only the typed fields below with an initializer have a value on a new instance; every other
	 * field starts as null and must be set before writeTo.
	 */
	public String id;
	public String style;
	public String href;
	public String target;
	public String cssClass;
	public String title;
	public String alt;
	public String coordSize;
	public String coordOrigin;
	public String wrapCoords;
	public String print;
	public String spid;
	public String oned;
	public BigInteger regroupId;
	public String doubleClickNotify ;
	public String button;
	public String userHidden;
	public String bullet;
	public String hr;
	public String hrStd;
	public String hrNoShade;
	public Float hrPct;
	/* default left */
	public String hrAlign = Converter.STRING_CONVERTER.parse("left");
	public String allowInCell;
	public String allowOverlap;
	public String userDrawn;
	public String borderTopColor;
	public String borderLeftColor;
	public String borderBottomColor;
	public String borderRightColor;
	public BigInteger dgmLayout;
	public BigInteger dgmNodeKind;
	public BigInteger dgmLayoutMru;
	/* default custom */
	public String insetMode = Converter.STRING_CONVERTER.parse("custom");
	public String chromaKey;
	public String filled;
	public String fillColor;
	public String opacity;
	public String stroked;
	public String strokeColor;
	public String strokeWeight;

	public String insetPen;

	/* shapetype value */
	public Float spt;
	/* default straight */
	public String connectorType = Converter.STRING_CONVERTER.parse("straight");
	public String bwMode;
	/* black-and-white mode of pure b/w	 */
	public String bwPure;

	/* black-and-white mode of normal b/w	 */
	public String bwNormal;
	/* draw this object dashed	 */
	public String forceDash;
	/* object is OLE icon	 */
	public String oleIcon;
	public String ole;
	public String preferRelative;
	public String clipToWrap;
	public String clip;
	public String src;
	// crop from left
	public String cropLeft;
	// crop from top
	public String cropTop;
	// crop from right
	public String cropRight;
	// crop from bottom
	public String cropBottom;
	public String gain;
	public String blackLevel;
	public String gamma;
	public String grayscale;
	// Reduce to bilevel image
	public String bilevel;
	public String imageAlign;
	public VmlPath path;
	public FormulasElement formulas;
	public HandlesElement handles;
	public FillElement fill;
	public Stroke stroke;
	public Shadow shadow; //control shadow
	public Textbox textbox;
	public TextPath textPath;
	public VmlImageData imageData; //image data
	public VmlSkew skew;
	public Extrusion extrusion;
	public Callout callout;
	public Lock lock;
	public ClipPath clipPath;
	public SignatureLine signatureLine;
	public WordWrap wrap;
	public WordAnchorLock anchorLock;
	public WordBorder borderLeft;
	public WordBorder borderTop;
	public WordBorder borderRight;
	public WordBorder borderBottom;
	public ClientData clientData;
	public PptRel pptRel;

	/**
	 * Holds every child passed to addChild, in arrival order; writeTo emits exactly this list in
	 * this order, not the typed fields.
	 */
	private List<XmlElement> children = new LinkedList<XmlElement>();

	// Keeps every child for writing and remembers the known ones by type; borders are told apart by tag.
	public final void addChild(XmlElement val) {
		// The child joins the list before type dispatch, so it is written even if it matches no
		// type or the border-tag check below throws.
		children.add(val);
		// The first matching branch wins. A second child of the same type replaces the field but
		// both stay in the list and are both written.
		if (VmlPath.class.isInstance(val)) {
			path = (VmlPath) val;
		} else if (FormulasElement.class.isInstance(val)) {
			formulas = (FormulasElement) val;
		} else if (HandlesElement.class.isInstance(val)) {
			handles = (HandlesElement) val;
		} else if (FillElement.class.isInstance(val)) {
			fill = (FillElement) val;
		} else if (Stroke.class.isInstance(val)) {
			stroke = (Stroke) val;
		} else if (Shadow.class.isInstance(val)) {
			shadow = (Shadow) val;
		} else if (Textbox.class.isInstance(val)) {
			textbox = (Textbox) val;
		} else if (TextPath.class.isInstance(val)) {
			textPath = (TextPath) val;
		} else if (VmlImageData.class.isInstance(val)) {
			imageData = (VmlImageData) val;
		} else if (VmlSkew.class.isInstance(val)) {
			skew = (VmlSkew) val;
		} else if (Extrusion.class.isInstance(val)) {
			extrusion = (Extrusion) val;
		} else if (Callout.class.isInstance(val)) {
			callout = (Callout) val;
		} else if (Lock.class.isInstance(val)) {
			lock = (Lock) val;
		} else if (ClipPath.class.isInstance(val)) {
			clipPath = (ClipPath) val;
		} else if (SignatureLine.class.isInstance(val)) {
			signatureLine = (SignatureLine) val;
		} else if (WordWrap.class.isInstance(val)) {
			wrap = (WordWrap) val;
		} else if (WordAnchorLock.class.isInstance(val)) {
			anchorLock = (WordAnchorLock) val;
		} else if (WordBorder.class.isInstance(val)) {
			WordBorder border = (WordBorder)val;
			// The tag match is exact and case-sensitive. A border with any other tag is kept in
			// the list only, and a null tag throws NullPointerException out of addChild.
			if(border.tag.compareTo("borderleft")==0)
				borderLeft = border;
			else if(border.tag.compareTo("bordertop")==0)
				borderTop = border;
			else if(border.tag.compareTo("borderright")==0)
				borderRight = border;
			else if(border.tag.compareTo("borderbottom")==0)
				borderBottom = border;
		} else if (ClientData.class.isInstance(val)) {
			clientData = (ClientData) val;
		} else if (PptRel.class.isInstance(val)) {
			pptRel = (PptRel) val;
		}
	}

	@Override
	public final void writeTo(XmlElement e, XmlSerializer serializer, String tag) {
		try{
			// The fields written are those of e, not of this instance. A non-VmlImage argument
			// fails the cast and ends up in the catch below.
			VmlImage ctImage = (VmlImage)e;
			// The element itself goes in the VML namespace; attributes with the empty namespace
			// are unprefixed, the rest go in the office namespace.
			final String ooxmlNamespace = "urn:schemas-microsoft-com:vml";
			final String officeNamespace = "urn:schemas-microsoft-com:office:office";
			serializer.startTag(ooxmlNamespace,tag);
			// Every attribute is written unconditionally, so every field must be non-null. The
			// first null one throws, and the element is left with only the attributes before it.
			serializer.attribute("", "id", ctImage.id.toString());
			serializer.attribute("", "style", ctImage.style.toString());
			serializer.attribute("", "href", ctImage.href.toString());
			serializer.attribute("", "target", ctImage.target.toString());
			serializer.attribute("", "class", ctImage.cssClass.toString());
			serializer.attribute("", "title", ctImage.title.toString());
			serializer.attribute("", "alt", ctImage.alt.toString());
			serializer.attribute("", "coordsize", ctImage.coordSize.toString());
			serializer.attribute("", "coordorigin", ctImage.coordOrigin.toString());
			serializer.attribute("", "wrapcoords", ctImage.wrapCoords.toString());
			serializer.attribute("", "print", ctImage.print.toString());
			serializer.attribute(officeNamespace, "spid", ctImage.spid.toString());
			serializer.attribute(officeNamespace, "oned", ctImage.oned.toString());
			// BigInteger and Float values are written in Java's toString form, for example 50f
			// becomes "50.0".
			serializer.attribute(officeNamespace, "regroupid", ctImage.regroupId.toString());
			serializer.attribute(officeNamespace, "doubleclicknotify", ctImage.doubleClickNotify.toString());
			serializer.attribute(officeNamespace, "button", ctImage.button.toString());
			serializer.attribute(officeNamespace, "userhidden", ctImage.userHidden.toString());
			serializer.attribute(officeNamespace, "bullet", ctImage.bullet.toString());
			serializer.attribute(officeNamespace, "hr", ctImage.hr.toString());
			serializer.attribute(officeNamespace, "hrstd", ctImage.hrStd.toString());
			serializer.attribute(officeNamespace, "hrnoshade", ctImage.hrNoShade.toString());
			serializer.attribute(officeNamespace, "hrpct", ctImage.hrPct.toString());
			serializer.attribute(officeNamespace, "hralign", ctImage.hrAlign.toString());
			serializer.attribute(officeNamespace, "allowincell", ctImage.allowInCell.toString());
			serializer.attribute(officeNamespace, "allowoverlap", ctImage.allowOverlap.toString());
			serializer.attribute(officeNamespace, "userdrawn", ctImage.userDrawn.toString());
			serializer.attribute(officeNamespace, "bordertopcolor", ctImage.borderTopColor.toString());
			serializer.attribute(officeNamespace, "borderleftcolor", ctImage.borderLeftColor.toString());
			serializer.attribute(officeNamespace, "borderbottomcolor", ctImage.borderBottomColor.toString());
			serializer.attribute(officeNamespace, "borderrightcolor", ctImage.borderRightColor.toString());
			serializer.attribute(officeNamespace, "dgmlayout", ctImage.dgmLayout.toString());
			serializer.attribute(officeNamespace, "dgmnodekind", ctImage.dgmNodeKind.toString());
			serializer.attribute(officeNamespace, "dgmlayoutmru", ctImage.dgmLayoutMru.toString());
			serializer.attribute(officeNamespace, "insetmode", ctImage.insetMode.toString());
			serializer.attribute("", "chromakey", ctImage.chromaKey.toString());
			serializer.attribute("", "filled", ctImage.filled.toString());
			serializer.attribute("", "fillcolor", ctImage.fillColor.toString());
			serializer.attribute("", "opacity", ctImage.opacity.toString());
			serializer.attribute("", "stroked", ctImage.stroked.toString());
			serializer.attribute("", "strokecolor", ctImage.strokeColor.toString());
			serializer.attribute("",	"strokeweight", ctImage.strokeWeight.toString());
			serializer.attribute("", "insetpen", ctImage.insetPen.toString());
			serializer.attribute(officeNamespace, "spt", ctImage.spt.toString());
			serializer.attribute(officeNamespace, "connectortype", ctImage.connectorType.toString());
			serializer.attribute(officeNamespace, "bwmode", ctImage.bwMode.toString());
			serializer.attribute(officeNamespace, "bwpure", ctImage.bwPure.toString());
			serializer.attribute(officeNamespace, "bwnormal", ctImage.bwNormal.toString());
			serializer.attribute(officeNamespace, "forcedash", ctImage.forceDash.toString());
			serializer.attribute(officeNamespace, "oleicon",  ctImage.oleIcon.toString());
			serializer.attribute(officeNamespace, "ole", ctImage.ole.toString());
			serializer.attribute(officeNamespace, "preferrelative", ctImage.preferRelative.toString());
			serializer.attribute(officeNamespace, "cliptowrap", ctImage.clipToWrap.toString());
			serializer.attribute(officeNamespace, "clip", ctImage.clip.toString());
			serializer.attribute("", "src", ctImage.src.toString());
			serializer.attribute("", "cropleft", ctImage.cropLeft.toString());
			serializer.attribute("", "croptop", ctImage.cropTop.toString());
			serializer.attribute("", "cropright", ctImage.cropRight.toString());
			serializer.attribute("", "cropbottom", ctImage.cropBottom.toString());
			serializer.attribute("", "gain", ctImage.gain.toString());
			serializer.attribute("", "blacklevel", ctImage.blackLevel.toString());
			serializer.attribute("", "gamma", ctImage.gamma.toString());
			serializer.attribute("", "grayscale", ctImage.grayscale.toString());
			serializer.attribute("", "bilevel", ctImage.bilevel.toString());
			// Children must follow all attributes, because an XmlPull serializer rejects
			// attributes once content has been written. Each child writes itself under its own
			// tag.
			for(XmlElement ele : ctImage.children){
				ele.writeTo(ele, serializer, ele.tag);
			}
			// The end tag must match the namespace and tag passed to startTag above.
			serializer.endTag(ooxmlNamespace,tag);
		}
		catch (Exception e1) {
			System.err.println("CT_Image");
			System.err.println(e1);
			throw new RuntimeException(e1);
		}
	}

}

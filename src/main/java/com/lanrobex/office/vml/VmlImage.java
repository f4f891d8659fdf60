/*
 * Models a VML image element as a set of optional attribute fields plus a list of child elements,
 * and writes it back out as XML through an XmlPull serializer. Callers fill the public fields
 * directly and pass each parsed child to addChild. addChild keeps the child in an ordered list and
 * also exposes recognised child types through typed fields. writeTo emits the start tag in the VML
 * namespace, every non-null attribute, each child in the order it was added, and the end tag. The
 * typed child fields are only views for reading: output comes from the list, so changing a typed
 * field does not change what is written.
 */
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
	 * field starts as null, and writeTo leaves out an attribute whose field is null.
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
	/**
	 * Written as its decimal BigInteger text, so 12 becomes regroupid="12".
	 */
	public BigInteger regroupId;
	public String doubleClickNotify ;
	public String button;
	public String userHidden;
	public String bullet;
	public String hr;
	public String hrStd;
	public String hrNoShade;
	/**
	 * Written with Float.toString, so 50f appears as hrpct="50.0", not "50".
	 */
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
	/**
	 * These typed child fields are set only by addChild and are never read by writeTo, so
	 * assigning one directly does not add it to the output.
	 */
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
	 * Holds the children in the order of the addChild calls, duplicates included, and this code
	 * never removes entries, so this is exactly the order writeTo writes them.
	 */
	private List<XmlElement> children = new LinkedList<XmlElement>();

	// Keeps every child for writing and remembers the known ones by type; borders are told apart by tag.
	public final void addChild(XmlElement val) {
		// The child is added before the type test, so element types with no matching branch are
		// still written. A second child of the same type is written too, while the typed field
		// points only at the latest one; for example, two Stroke children both appear in the
		// output and stroke refers to the second.
		children.add(val);
		// The branches are exclusive and tested in this order, so a child that is an instance of
		// several listed classes is stored only in the first matching field.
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
			// The tag match is exact and case-sensitive, so a border tagged "borderLeft" or any
			// other name stays only in the list. Two borders with the same tag share one field,
			// and the later one wins. A border whose tag is null throws NullPointerException here.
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
			// Every value is read from e, not from this, so e must be a VmlImage. A failed cast
			// lands in the catch below like any serializer error.
			VmlImage ctImage = (VmlImage)e;
			final String ooxmlNamespace = "urn:schemas-microsoft-com:vml";
			final String officeNamespace = "urn:schemas-microsoft-com:office:office";
			// The element goes in the VML namespace, while each attribute below uses either an
			// empty namespace or officeNamespace.
			serializer.startTag(ooxmlNamespace,tag);
			// Each attribute is optional and is written only when its field is set.
		if (ctImage.id != null)
			serializer.attribute("", "id", ctImage.id.toString());
		if (ctImage.style != null)
			serializer.attribute("", "style", ctImage.style.toString());
		if (ctImage.href != null)
			serializer.attribute("", "href", ctImage.href.toString());
		if (ctImage.target != null)
			serializer.attribute("", "target", ctImage.target.toString());
		if (ctImage.cssClass != null)
			serializer.attribute("", "class", ctImage.cssClass.toString());
		if (ctImage.title != null)
			serializer.attribute("", "title", ctImage.title.toString());
		if (ctImage.alt != null)
			serializer.attribute("", "alt", ctImage.alt.toString());
		if (ctImage.coordSize != null)
			serializer.attribute("", "coordsize", ctImage.coordSize.toString());
		if (ctImage.coordOrigin != null)
			serializer.attribute("", "coordorigin", ctImage.coordOrigin.toString());
		if (ctImage.wrapCoords != null)
			serializer.attribute("", "wrapcoords", ctImage.wrapCoords.toString());
		if (ctImage.print != null)
			serializer.attribute("", "print", ctImage.print.toString());
		// From here the namespace switches between officeNamespace and empty several times. Check
		// the namespace argument line by line when adding or moving an attribute.
		if (ctImage.spid != null)
			serializer.attribute(officeNamespace, "spid", ctImage.spid.toString());
		if (ctImage.oned != null)
			serializer.attribute(officeNamespace, "oned", ctImage.oned.toString());
		if (ctImage.regroupId != null)
			serializer.attribute(officeNamespace, "regroupid", ctImage.regroupId.toString());
		if (ctImage.doubleClickNotify != null)
			serializer.attribute(officeNamespace, "doubleclicknotify", ctImage.doubleClickNotify.toString());
		if (ctImage.button != null)
			serializer.attribute(officeNamespace, "button", ctImage.button.toString());
		if (ctImage.userHidden != null)
			serializer.attribute(officeNamespace, "userhidden", ctImage.userHidden.toString());
		if (ctImage.bullet != null)
			serializer.attribute(officeNamespace, "bullet", ctImage.bullet.toString());
		if (ctImage.hr != null)
			serializer.attribute(officeNamespace, "hr", ctImage.hr.toString());
		if (ctImage.hrStd != null)
			serializer.attribute(officeNamespace, "hrstd", ctImage.hrStd.toString());
		if (ctImage.hrNoShade != null)
			serializer.attribute(officeNamespace, "hrnoshade", ctImage.hrNoShade.toString());
		if (ctImage.hrPct != null)
			serializer.attribute(officeNamespace, "hrpct", ctImage.hrPct.toString());
		if (ctImage.hrAlign != null)
			serializer.attribute(officeNamespace, "hralign", ctImage.hrAlign.toString());
		if (ctImage.allowInCell != null)
			serializer.attribute(officeNamespace, "allowincell", ctImage.allowInCell.toString());
		if (ctImage.allowOverlap != null)
			serializer.attribute(officeNamespace, "allowoverlap", ctImage.allowOverlap.toString());
		if (ctImage.userDrawn != null)
			serializer.attribute(officeNamespace, "userdrawn", ctImage.userDrawn.toString());
		if (ctImage.borderTopColor != null)
			serializer.attribute(officeNamespace, "bordertopcolor", ctImage.borderTopColor.toString());
		if (ctImage.borderLeftColor != null)
			serializer.attribute(officeNamespace, "borderleftcolor", ctImage.borderLeftColor.toString());
		if (ctImage.borderBottomColor != null)
			serializer.attribute(officeNamespace, "borderbottomcolor", ctImage.borderBottomColor.toString());
		if (ctImage.borderRightColor != null)
			serializer.attribute(officeNamespace, "borderrightcolor", ctImage.borderRightColor.toString());
		if (ctImage.dgmLayout != null)
			serializer.attribute(officeNamespace, "dgmlayout", ctImage.dgmLayout.toString());
		if (ctImage.dgmNodeKind != null)
			serializer.attribute(officeNamespace, "dgmnodekind", ctImage.dgmNodeKind.toString());
		if (ctImage.dgmLayoutMru != null)
			serializer.attribute(officeNamespace, "dgmlayoutmru", ctImage.dgmLayoutMru.toString());
		if (ctImage.insetMode != null)
			serializer.attribute(officeNamespace, "insetmode", ctImage.insetMode.toString());
		// chromaKey through insetPen go back to the empty namespace, before the office run resumes
		// at spt.
		if (ctImage.chromaKey != null)
			serializer.attribute("", "chromakey", ctImage.chromaKey.toString());
		if (ctImage.filled != null)
			serializer.attribute("", "filled", ctImage.filled.toString());
		if (ctImage.fillColor != null)
			serializer.attribute("", "fillcolor", ctImage.fillColor.toString());
		if (ctImage.opacity != null)
			serializer.attribute("", "opacity", ctImage.opacity.toString());
		if (ctImage.stroked != null)
			serializer.attribute("", "stroked", ctImage.stroked.toString());
		if (ctImage.strokeColor != null)
			serializer.attribute("", "strokecolor", ctImage.strokeColor.toString());
		if (ctImage.strokeWeight != null)
			serializer.attribute("",	"strokeweight", ctImage.strokeWeight.toString());
		if (ctImage.insetPen != null)
			serializer.attribute("", "insetpen", ctImage.insetPen.toString());
		if (ctImage.spt != null)
			serializer.attribute(officeNamespace, "spt", ctImage.spt.toString());
		if (ctImage.connectorType != null)
			serializer.attribute(officeNamespace, "connectortype", ctImage.connectorType.toString());
		if (ctImage.bwMode != null)
			serializer.attribute(officeNamespace, "bwmode", ctImage.bwMode.toString());
		if (ctImage.bwPure != null)
			serializer.attribute(officeNamespace, "bwpure", ctImage.bwPure.toString());
		if (ctImage.bwNormal != null)
			serializer.attribute(officeNamespace, "bwnormal", ctImage.bwNormal.toString());
		if (ctImage.forceDash != null)
			serializer.attribute(officeNamespace, "forcedash", ctImage.forceDash.toString());
		if (ctImage.oleIcon != null)
			serializer.attribute(officeNamespace, "oleicon",  ctImage.oleIcon.toString());
		if (ctImage.ole != null)
			serializer.attribute(officeNamespace, "ole", ctImage.ole.toString());
		if (ctImage.preferRelative != null)
			serializer.attribute(officeNamespace, "preferrelative", ctImage.preferRelative.toString());
		if (ctImage.clipToWrap != null)
			serializer.attribute(officeNamespace, "cliptowrap", ctImage.clipToWrap.toString());
		if (ctImage.clip != null)
			serializer.attribute(officeNamespace, "clip", ctImage.clip.toString());
		if (ctImage.src != null)
			serializer.attribute("", "src", ctImage.src.toString());
		if (ctImage.cropLeft != null)
			serializer.attribute("", "cropleft", ctImage.cropLeft.toString());
		if (ctImage.cropTop != null)
			serializer.attribute("", "croptop", ctImage.cropTop.toString());
		if (ctImage.cropRight != null)
			serializer.attribute("", "cropright", ctImage.cropRight.toString());
		if (ctImage.cropBottom != null)
			serializer.attribute("", "cropbottom", ctImage.cropBottom.toString());
		if (ctImage.gain != null)
			serializer.attribute("", "gain", ctImage.gain.toString());
		if (ctImage.blackLevel != null)
			serializer.attribute("", "blacklevel", ctImage.blackLevel.toString());
		if (ctImage.gamma != null)
			serializer.attribute("", "gamma", ctImage.gamma.toString());
		if (ctImage.grayscale != null)
			serializer.attribute("", "grayscale", ctImage.grayscale.toString());
		if (ctImage.bilevel != null)
			serializer.attribute("", "bilevel", ctImage.bilevel.toString());
			// Children must come after all attributes, because an XmlPull serializer accepts
			// attributes only until content is written into the start tag. Moving this loop up
			// would make the later attribute calls fail. Each child passes itself as e and writes
			// with its own tag.
			for(XmlElement ele : ctImage.children){
				ele.writeTo(ele, serializer, ele.tag);
			}
			// This must use the same namespace and tag as startTag, or the serializer rejects the
			// end tag.
			serializer.endTag(ooxmlNamespace,tag);
		}
		catch (Exception e1) {
			System.err.println("CT_Image");
			System.err.println(e1);
			// Rethrowing stops the whole write at the first failing image, after the marker line
			// and the exception have been printed to standard error.
			throw new RuntimeException(e1);
		}
	}

}

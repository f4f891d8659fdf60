/*
 * Models a VML shape element with the same attribute set and child routing as PolyLine but no
 * point list, and writes it back to XML. Public fields hold attribute values, and writeTo emits
 * each non-null one on a VML-namespace start tag in a fixed order, then the children. addChild
 * stores children in an ordered list used for output and keeps the last child of each recognized
 * kind in a typed field, so elements must be added before writeTo runs.
 */
package com.lanrobex.office.vml;

import com.lanrobex.office.ooxml.converter.Converter;
import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.excel.clientdata.ClientData;
import com.lanrobex.office.msword.WordAnchorLock;
import com.lanrobex.office.msword.WordBorder;
import com.lanrobex.office.msword.WordWrap;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.vml.powerpoint.PptRel;
import com.lanrobex.office.vml2.ClipPath;
import com.lanrobex.office.vml2.Callout;
import com.lanrobex.office.vml2.Extrusion;
import com.lanrobex.office.vml2.Lock;
import com.lanrobex.office.vml2.SignatureLine;
import com.lanrobex.office.vml2.VmlSkew;

/**
 * A null field is omitted from the output; numeric fields are rendered with toString, so a
 * dgmNodeKind of 3 becomes "3" and an hrPct of 100f becomes "100.0".
 */
public class Rect2 extends XmlElement {

	public String allowOverlap;
	public String userDrawn;
	public String borderTopColor;
	public String borderLeftColor;
	public String borderBottomColor;
	public String borderRightColor;
	public BigInteger dgmLayout;

	public BigInteger dgmNodeKind;
	public BigInteger dgmLayoutMru;

	/**
	 * Preset from the converter's parse of "custom", as connectorType is with "straight" and
	 * hrAlign with "left", so those attributes appear in the output unless the parse yields null
	 * or a caller sets the field to null.
	 */
	public String insetMode = Converter.STRING_CONVERTER.parse("custom");

	public String chromaKey;
	public String filled;
	public String fillColor;
	public String opacity;
	public String stroked;
	public String strokeColor;
	public String strokeWeight;
	public String insetPen;
	public Float spt;
	public String connectorType = Converter.STRING_CONVERTER.parse("straight");
	public String bwMode;
	public String bwPure;
	public String bwNormal;
	public String forceDash;
	public String oleIcon;
	public String ole;
	public String preferRelative;
	public String clipToWrap;
	public String clip;
	
	
	public String id;
	
	
	public String gfxdata;
	public String style;
	public String href;
	public String target;
	public String styleClass;
	public String title;
	public String alt;
	public String coordSize;
	public String coordOrigin;
	public String wrapCoords;
	public String print;


	public String spid;
	public String oned;

	public BigInteger regroupId;
	public String doubleClickNotify;
	public String button;
	public String userHidden;
	public String bullet;
	public String hr;
	public String hrStd;
	public String hrNoShade;
	public Float hrPct;
	public String hrAlign = Converter.STRING_CONVERTER.parse("left");
	public String allowInCell;

	/**
	 * Convenience views of children set by addChild; writeTo ignores them and reads only the
	 * children list, so a value assigned here directly is never serialized.
	 */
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
	public ClipPath clipping;
	public SignatureLine signature;
	public WordWrap wrap;
	public WordAnchorLock anchorLock;
	public WordBorder borderLeft;
	public WordBorder borderTop;
	public WordBorder borderRight;
	public WordBorder borderBottom;
	public ClientData clientData;
	/**
	 * pptRel is the last typed branch, and no field exists for any other kind, so such children
	 * are written but reachable only through the list.
	 */
	public PptRel pptRel;

	public String connectionType;



	/**
	 * Owned by this element and appended to only by addChild. It preserves call order and keeps
	 * duplicates, and its order is the order of nested output.
	 */
	private List<XmlElement> children = new LinkedList<XmlElement>();

	/**
	 * Always appends before classifying, so unrecognized elements are still serialized. For a
	 * recognized kind the typed field is overwritten, leaving the latest such child reachable by
	 * field while earlier ones remain in the list.
	 */
	public final void addChild(XmlElement child) {
		children.add(child);
		// Types are tested in this fixed order and only the first match is stored, which matters
		// only for an object that satisfies more than one check.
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
			clipping = (ClipPath) child;
		else if (SignatureLine.class.isInstance(child))
			signature = (SignatureLine) child;
		else if (WordWrap.class.isInstance(child))
			wrap = (WordWrap) child;
		else if (WordAnchorLock.class.isInstance(child))
			anchorLock = (WordAnchorLock) child;
		else if(WordBorder.class.isInstance(child)){
			// The four sides share one type, so the tag string decides the field; an element whose
			// tag is null makes compareTo throw NullPointerException.
			WordBorder anchor = (WordBorder) child;
			// compareTo equal to zero means exact, case-sensitive equality. For example, a tag of
			// "borderTop" matches none of the four and leaves every border field unchanged, though
			// the child is still written.
			if(anchor.tag.compareTo("borderleft")==0)
				borderLeft = anchor;
			else if(anchor.tag.compareTo("bordertop")==0)
				borderTop = anchor;
			else if(anchor.tag.compareTo("borderright")==0)
				borderRight = anchor;
			else if(anchor.tag.compareTo("borderbottom")==0)
				borderBottom = anchor;
		}
		else if (ClientData.class.isInstance(child))
			clientData = (ClientData) child;
		else if (PptRel.class.isInstance(child))
			pptRel = (PptRel) child;
	}

	/**
	 * Writes the element passed in, which must be a Rect2. An attribute whose field is unset is
	 * left out. Any exception is printed to standard error under the label
	 * "CT_Rect" and rethrown.
	 */
	@Override
	public final void writeTo(XmlElement xml, XmlSerializer xmlSerial,
			String tagName) {
		// A single try block turns every failure, including the serializer's checked IOException
		// and a wrong argument type, into a RuntimeException carrying the original as its cause.
		try{
			// The element written is the argument, so calling this on one Rect2 with another
			// writes the other's fields and children.
			Rect2 value = (Rect2) xml;
			// tagName from the caller names the element. Attributes follow at once, since the
			// serializer accepts them only before the first child is started.
			xmlSerial.startTag("urn:schemas-microsoft-com:vml", tagName);
		if (value.id != null)
			xmlSerial.attribute("", "id", value.id.toString());
		if (value.style != null)
			xmlSerial.attribute("", "style", value.style.toString());
		if (value.href != null)
			xmlSerial.attribute("", "href", value.href.toString());
		if (value.target != null)
			xmlSerial.attribute("", "target", value.target.toString());
		if (value.styleClass != null)
			xmlSerial.attribute("", "class", value.styleClass.toString());
		if (value.title != null)
			xmlSerial.attribute("", "title", value.title.toString());
		if (value.alt != null)
			xmlSerial.attribute("", "alt", value.alt.toString());
		if (value.coordSize != null)
			xmlSerial.attribute("", "coordsize", value.coordSize.toString());
		if (value.coordOrigin != null)
			xmlSerial.attribute("", "coordorigin", value.coordOrigin.toString());
		if (value.wrapCoords != null)
			xmlSerial.attribute("", "wrapcoords", value.wrapCoords.toString());
		if (value.print != null)
			xmlSerial.attribute("", "print", value.print.toString());

		// The namespace argument decides where each attribute lands: the empty string for the
		// unprefixed ones above, the office URI for this group, and the empty namespace again for
		// chromakey through strokeweight.
		if (value.spid != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "spid",
					value.spid.toString());
		if (value.oned != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "oned",
					value.oned.toString());
		if (value.regroupId != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "regroupid",
					value.regroupId.toString());
		if (value.doubleClickNotify != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office",
					"doubleclicknotify", value.doubleClickNotify.toString());
		if (value.button != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "button",
					value.button.toString());
		if (value.userHidden != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "userhidden",
					value.userHidden.toString());
		if (value.bullet != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "bullet",
					value.bullet.toString());
		if (value.hr != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "hr",
					value.hr.toString());
		if (value.hrStd != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "hrstd",
					value.hrStd.toString());
		if (value.hrNoShade != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "hrnoshade",
					value.hrNoShade.toString());
		if (value.hrPct != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "hrpct",
					value.hrPct.toString());
		if (value.hrAlign != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "hralign",
					value.hrAlign.toString());
		if (value.allowInCell != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "allowincell",
					value.allowInCell.toString());
		if (value.allowOverlap != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "allowoverlap",
					value.allowOverlap.toString());
		if (value.userDrawn != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "userdrawn",
					value.userDrawn.toString());
		if (value.borderTopColor != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office",
					"bordertopcolor", value.borderTopColor.toString());
		if (value.borderLeftColor != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office",
					"borderleftcolor", value.borderLeftColor.toString());
		if (value.borderBottomColor != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office",
					"borderbottomcolor", value.borderBottomColor.toString());
		if (value.borderRightColor != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office",
					"borderrightcolor", value.borderRightColor.toString());
		if (value.dgmLayout != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "dgmlayout",
					value.dgmLayout.toString());
		if (value.dgmNodeKind != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "dgmnodekind",
					value.dgmNodeKind.toString());
		if (value.dgmLayoutMru != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "dgmlayoutmru",
					value.dgmLayoutMru.toString());
		if (value.insetMode != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "insetmode",
					value.insetMode.toString());
		if (value.chromaKey != null)
			xmlSerial.attribute("", "chromakey", value.chromaKey.toString());
		if (value.filled != null)
			xmlSerial.attribute("", "filled", value.filled.toString());
		if (value.fillColor != null)
			xmlSerial.attribute("", "fillcolor", value.fillColor.toString());
		if (value.opacity != null)
			xmlSerial.attribute("", "opacity", value.opacity.toString());
		if (value.stroked != null)
			xmlSerial.attribute("", "stroked", value.stroked.toString());
		if (value.strokeColor != null)
			xmlSerial.attribute("", "strokecolor", value.strokeColor.toString());
		if (value.strokeWeight != null)
			xmlSerial.attribute("", "strokeweight",
					value.strokeWeight.toString());
		if (value.spt != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "spt",
					value.spt.toString());
		if (value.connectorType != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "connectortype",
					value.connectorType.toString());
		if (value.bwMode != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "bwmode",
					value.bwMode.toString());
		if (value.bwPure != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "bwpure",
					value.bwPure.toString());
		if (value.bwNormal != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "bwnormal",
					value.bwNormal.toString());
		if (value.forceDash != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "forcedash",
					value.forceDash.toString());
		if (value.oleIcon != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "oleicon",
					value.oleIcon.toString());
		if (value.ole != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "ole",
					value.ole.toString());
		if (value.preferRelative != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office",
					"preferrelative", value.preferRelative.toString());
		if (value.clipToWrap != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "cliptowrap",
					value.clipToWrap.toString());
		if (value.clip != null)
			xmlSerial.attribute("urn:schemas-microsoft-com:office:office", "clip",
					value.clip.toString());


			// Children are emitted after all attributes, in insertion order, each under its own
			// tag. An exception from a child propagates into the catch here and is reported again
			// with this element's label.
			for (XmlElement child : value.children)
				child.writeTo(child, xmlSerial, child.tag);
			// Only reached when every child succeeded; after a failure the start tag is left open
			// in whatever the serializer has already produced.
			xmlSerial.endTag("urn:schemas-microsoft-com:vml", tagName);
		}
		catch(Exception e){
			// The label printed here, which is also the wrapper's message, reads "CT_Rect" rather
			// than the class name, so log searches must use that string.
			System.err.println("CT_Rect");
			System.err.println(e);
			throw new RuntimeException("CT_Rect", e);
		}
	}

}

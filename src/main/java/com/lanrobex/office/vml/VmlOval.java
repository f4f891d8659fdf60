/*
 * Models a VML oval element as a mutable node whose public fields carry optional attributes and
 * shortcuts to known child kinds, with a private list holding the children in order. addChild
 * records each element in that list and, according to its runtime type, also sets the matching
 * typed field. writeTo uses an XmlPull XmlSerializer to open the tag in the VML namespace, emit
 * the non-null attribute fields it covers, let each listed child write itself, and close the tag.
 * A failure anywhere in that sequence is printed to standard error and rethrown inside a
 * RuntimeException.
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
 * Every field is public and writeTo emits string values unchanged, so callers must supply values
 * already in the form they want written.
 */
public class VmlOval extends XmlElement {
	
   /**
    * These child references are conveniences set by addChild and play no part in writeTo, which
    * only walks the children list. A child assigned here directly, without addChild, is not
    * serialized.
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
    * Most of the attribute fields below are checked by writeTo, and a null value keeps the
    * attribute out of the element.
    */
   public String id;
   public String gfxdata;
   public String style;
   public String href;
   public String target;
   /**
    * Because class is reserved in Java, this field carries the value that writeTo outputs as the
    * attribute class.
    */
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
    * Output uses BigInteger.toString, giving decimal digits such as "7" for 7. The dgm fields
    * further down are handled the same way.
    */
   public BigInteger regroupid;
   public String doubleClickNotify;
   public String button;
   public String userHidden;
   public String bullet;
   public String hr;
   public String hrStd;
   public String hrNoShade;
   /**
    * Output uses Float.toString, so 25f is written as "25.0". spt is handled the same way.
    */
   public Float hrPct;
   /**
    * These three are the only attributes given a value at construction. Every other field that
    * writeTo writes starts null and is left out until it is assigned.
    */
   public String hrAlign = Converter.STRING_CONVERTER.parse("left");
   public String allowInCell;
   /**
    * This starts with a value, as hrAlign and connectorType do, so insetmode is written on every
    * oval unless a caller clears the field to null.
    */
   public String insetMode = Converter.STRING_CONVERTER.parse("custom");
   public String connectorType = Converter.STRING_CONVERTER.parse("straight");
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

	/**
	 * Keeps the children in arrival order, repeats included, and is the only source writeTo uses
	 * for child output. It is set only by the constructor, so it is non-null after new VmlOval().
	 */
	private List<XmlElement> children;
	/**
	 * The element is added to the list before type routing, so it is kept whether or not a branch
	 * matches. Because isInstance accepts subclasses, the earliest matching branch decides the
	 * field. Adding a second Shadow, for example, replaces the shadow field, yet both shadows are
	 * still written. Null or an unrecognised type only lands in the list.
	 */
	public final void addChild(XmlElement element) {
		children.add(element);
		if(VmlPath.class.isInstance(element)){
			this.path = (VmlPath)element;}
		else if(FormulasElement.class.isInstance(element)){
			this.formulas = (FormulasElement)element;}
		else if(HandlesElement.class.isInstance(element)){
			this.handles = (HandlesElement)element;}
		else if(FillElement.class.isInstance(element)){
			this.fill = (FillElement)element;}
		else if(Stroke.class.isInstance(element)){
			this.stroke = (Stroke)element;}
		else if(Shadow.class.isInstance(element)){
			this.shadow = (Shadow)element;}
		else if(Textbox.class.isInstance(element)){
			this.textbox = (Textbox)element;}
		else if(TextPath.class.isInstance(element)){
			this.textPath = (TextPath)element;}
		else if(VmlImageData.class.isInstance(element)){
			this.imageData = (VmlImageData)element;}
		else if(VmlSkew.class.isInstance(element)){
			this.skew = (VmlSkew)element;}
		else if(Extrusion.class.isInstance(element)){
			this.extrusion = (Extrusion)element;}
		else if(Callout.class.isInstance(element)){
			this.callout = (Callout)element;}
		else if(Lock.class.isInstance(element)){
			this.lock = (Lock)element;}
		else if(ClipPath.class.isInstance(element)){
			this.clipPath = (ClipPath)element;}
		else if(SignatureLine.class.isInstance(element)){
			this.signatureLine = (SignatureLine)element;}
		else if(WordWrap.class.isInstance(element)){
			this.wrap = (WordWrap)element;}
		else if(WordAnchorLock.class.isInstance(element)){
			this.anchorLock = (WordAnchorLock)element;}
		else if(WordBorder.class.isInstance(element)){
		    // the four borders share one class and differ only by tag
		    WordBorder node = (WordBorder)element;
			// Only an exact, case-sensitive tag selects a border field. "borderright" sets
			// borderRight, while "BorderRight" or an unrelated tag sets nothing but remains in
			// children. A null tag makes compareTo throw NullPointerException from addChild.
			if (0 == node.tag.compareTo("borderleft")) {
				this.borderLeft = (WordBorder)element;
			} else if (0 == node.tag.compareTo("bordertop")) {
				this.borderTop = (WordBorder)element;		
			} else if (0 == node.tag.compareTo("borderright")) {
				this.borderRight = (WordBorder)element;		
			} else if (0 == node.tag.compareTo("borderbottom")) {
				this.borderBottom = (WordBorder)element;		
			}
		}
		else if(ClientData.class.isInstance(element)){
			this.clientData = (ClientData)element;}
		else if(PptRel.class.isInstance(element)){
			this.pptRel = (PptRel)element;}
	}
		

	public VmlOval()
	{
		// Children are only appended and then iterated once per write, which suits a LinkedList.
		children = new LinkedList<XmlElement>();
	}
	/**
	 * Serializes the node given as parent rather than this instance. Children are written through
	 * ckid.writeTo(ckid, ...), so each one passes itself. The same tag string names both the start
	 * and end of the element in the VML namespace.
	 */
	@Override
	public final void writeTo(XmlElement parent, XmlSerializer xmlS, String tag)
	{
		VmlOval node;
		try {
			// If parent is not a VmlOval, the cast throws ClassCastException before anything is
			// written, and the catch turns it into a RuntimeException.
			node = (VmlOval)parent;
			// Attributes must follow startTag before any nested content, so all attribute writes
			// precede the child loop; reordering them after a child would make the serializer
			// reject them.
			xmlS.startTag("urn:schemas-microsoft-com:vml", tag);
		 
			// Each attribute is optional and is written only when its field is set.
		if (node.id != null)
			xmlS.attribute("", "id", node.id.toString());
		if (node.style != null)
			xmlS.attribute("", "style", node.style.toString());
		if (node.href != null)
			xmlS.attribute("", "href", node.href.toString());
		if (node.target != null)
			xmlS.attribute("", "target", node.target.toString());
		if (node.class2 != null)
			xmlS.attribute("", "class", node.class2.toString());
		if (node.title != null)
			xmlS.attribute("", "title", node.title.toString());
		if (node.alt != null)
			xmlS.attribute("", "alt", node.alt.toString());
		if (node.coordsize != null)
			xmlS.attribute("", "coordsize", node.coordsize.toString());
		if (node.coordorigin != null)
			xmlS.attribute("", "coordorigin", node.coordorigin.toString());
		if (node.wrapcoords != null)
			xmlS.attribute("", "wrapcoords", node.wrapcoords.toString());
		if (node.print != null)
			xmlS.attribute("", "print", node.print.toString());
		// From spid onward, attributes use the office namespace URI rather than the empty
		// namespace used so far. The printed prefix depends on how the serializer binds that URI.
		if (node.spid != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "spid", node.spid.toString());
		if (node.oned != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "oned", node.oned.toString());
		if (node.regroupid != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "regroupid", node.regroupid.toString());
		if (node.doubleClickNotify != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "doubleclicknotify", node.doubleClickNotify.toString());
		if (node.button != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "button", node.button.toString());
		if (node.userHidden != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "userhidden", node.userHidden.toString());
		if (node.bullet != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "bullet", node.bullet.toString());
		if (node.hr != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "hr", node.hr.toString());
		if (node.hrStd != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "hrstd", node.hrStd.toString());
		if (node.hrNoShade != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "hrnoshade", node.hrNoShade.toString());
		if (node.hrPct != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "hrpct", node.hrPct.toString());
		if (node.hrAlign != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "hralign", node.hrAlign.toString());
		if (node.allowInCell != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "allowincell", node.allowInCell.toString());
		if (node.allowOverlap != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "allowoverlap", node.allowOverlap.toString());
		if (node.userDrawn != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "userdrawn", node.userDrawn.toString());
		if (node.borderTopColor != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "bordertopcolor", node.borderTopColor.toString());
		if (node.borderLeftColor != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "borderleftcolor", node.borderLeftColor.toString());
		if (node.borderBottomColor != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "borderbottomcolor", node.borderBottomColor.toString());
		if (node.borderRightColor != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "borderrightcolor", node.borderRightColor.toString());
		if (node.dgmLayout != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "dgmlayout", node.dgmLayout.toString());
		if (node.dgmNodeKind != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "dgmnodekind", node.dgmNodeKind.toString());
		if (node.dgmLayoutMru != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "dgmlayoutmru", node.dgmLayoutMru.toString());
		if (node.insetMode != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "insetmode", node.insetMode.toString());
		// From chromakey through insetpen, attributes return to the unqualified namespace. Output
		// follows the order of these statements, so insetmode appears ahead of chromakey even
		// though its field is declared later.
		if (node.chromaKey != null)
			xmlS.attribute("", "chromakey", node.chromaKey.toString());
		if (node.filled != null)
			xmlS.attribute("", "filled", node.filled.toString());
		if (node.fillColor != null)
			xmlS.attribute("", "fillcolor", node.fillColor.toString());
		if (node.opacity != null)
			xmlS.attribute("", "opacity", node.opacity.toString());
		if (node.stroked != null)
			xmlS.attribute("", "stroked", node.stroked.toString());
		if (node.strokeColor != null)
			xmlS.attribute("", "strokecolor", node.strokeColor.toString());
		if (node.strokeWeight != null)
			xmlS.attribute("", "strokeweight", node.strokeWeight.toString());
		if (node.insetPen != null)
			xmlS.attribute("", "insetpen", node.insetPen.toString());
		// From spt through clip, attributes use the office namespace again. Because the URI
		// alternates between groups, an attribute moved from one group to another must take its
		// own namespace argument with it.
		if (node.spt != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "spt", node.spt.toString());
		if (node.connectorType != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "connectortype", node.connectorType.toString());
		if (node.bwMode != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "bwmode", node.bwMode.toString());
		if (node.bwPure != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "bwpure", node.bwPure.toString());
		if (node.bwNormal != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "bwnormal", node.bwNormal.toString());
		if (node.forceDash != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "forcedash", node.forceDash.toString());
		if (node.oleIcon != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "oleicon", node.oleIcon.toString());
		if (node.ole != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "ole", node.ole.toString());
		if (node.preferRelative != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "preferrelative", node.preferRelative.toString());
		if (node.clipToWrap != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "cliptowrap", node.clipToWrap.toString());
		// clip is the last attribute written; after it, no further attribute call is valid once
		// the children start.
		if (node.clip != null)
			xmlS.attribute("urn:schemas-microsoft-com:office:office", "clip", node.clip.toString());
			 

			// Writes the children in the order they were added, independent of the typed fields.
			// With no children, the oval is written with attributes only.
			for (XmlElement ckid : node.children) {
				ckid.writeTo(ckid, xmlS, ckid.tag);
			}
			// The end tag reuses the start tag's namespace and name, which XmlSerializer requires
			// when closing the innermost open element.
			xmlS.endTag("urn:schemas-microsoft-com:vml", tag);
		} catch (Exception e) {
			// The marker and exception go to standard error before the rethrow, so the failure is
			// visible even if a caller discards it. The cause is preserved, whether it came from
			// the serializer, from a cast, or from a child's writeTo.
			System.err.println("CT_Oval");
			System.err.println(e);
			throw new RuntimeException("CT_Oval", e);
		}

	}
 
}

/*
 * Models a VML rounded-rectangle element as public attribute fields plus child elements, and
 * writes it out through an XmlPull XmlSerializer. A reader sets the fields and hands each child to
 * addChild, which appends it to one ordered list and also stores it in a typed slot chosen by its
 * class. writeTo opens a tag in the VML namespace and emits the attribute fields it checks, each
 * only when non-null. It then has every listed child write itself in insertion order and closes
 * the tag. Output follows the list, so assigning a typed slot directly adds nothing to the XML.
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
 * In writeTo, class2 is written as class, because class is a Java keyword, and insetPen as
 * insetpen; the other written fields keep their names, and a null field leaves its attribute out.
 */
public class RoundRect extends XmlElement {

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
	 * writeTo renders this with BigInteger.toString, so a value of 12 is written as the decimal
	 * text 12; dgmlayout, dgmnodekind and dgmlayoutmru are written the same way.
	 */
	public BigInteger regroupid;
	public String doubleclicknotify;
	public String button;
	public String userhidden;
	public String bullet;
	public String hr;
	public String hrstd;
	public String hrnoshade;
	/**
	 * Rendered with Float.toString, so 0.5f is written as 0.5 and 100f as 100.0, with the trailing
	 * .0 kept.
	 */
	public java.lang.Float hrpct;
	/**
	 * Initialised through the converter instead of being left null, so when that parse yields a
	 * value, writeTo emits hralign on every element until a caller sets the field to null.
	 */
	public String hralign = Converter.STRING_CONVERTER.parse("left");
	public String allowincell;
	public String allowoverlap;
	public String userdrawn;
	public String bordertopcolor;
	public String borderleftcolor;
	public String borderbottomcolor;
	public String borderrightcolor;
	public BigInteger dgmlayout;
	public BigInteger dgmnodekind;
	public BigInteger dgmlayoutmru;
	/**
	 * Starts non-null in the same way as hralign, so insetmode is written by default;
	 * connectortype below behaves alike with straight.
	 */
	public String insetmode  =  Converter.STRING_CONVERTER.parse("custom");
	public String chromakey;
	public String filled;
	public String fillcolor;
	public String opacity;
	public String stroked;
	public String strokecolor;
	public String strokeweight;
	public String insetPen;
	/**
	 * Float as well, so a shape type number of 202 reaches the XML as 202.0, not 202.
	 */
	public java.lang.Float spt;
	public String connectortype  = Converter.STRING_CONVERTER.parse("straight");
	public String bwmode;
	public String bwpure;
	public String bwnormal;
	public String forcedash;
	public String oleicon;
	public String ole;
	public String preferrelative;
	public String cliptowrap;
	public String clip;
	public String adj;
	public String arcsize;
	/**
	 * The typed slots from here on are filled only by addChild; each holds the latest child of its
	 * class, or null when none was added.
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
	/**
	 * The four border slots share one class and are told apart only by the child's tag in
	 * addChild; a WordBorder with any other tag stays in the child list but fills none of them.
	 */
	public WordBorder borderLeft;
	public WordBorder borderTop;
	public WordBorder borderRight;
	public WordBorder borderBottom;
	public ClientData clientData;
	public PptRel pptRel;

	/**
	 * Holds children in the order they were added; writeTo walks this list, not the typed slots,
	 * so a child reaches the output only through addChild.
	 */
	private List<XmlElement> children = new LinkedList<XmlElement>();

	/**
	 * Appends first, then tests the classes in a fixed order and stores the child in the first
	 * slot that matches. A second child of a class already seen replaces the slot, yet both remain
	 * listed and both are written. A child of none of these classes is listed without a slot. A
	 * null child fails every isInstance test, is listed too, and makes writeTo throw when it is
	 * reached.
	 */
	public final void addChild(XmlElement child) {
		children.add(child);
		if(VmlPath.class.isInstance(child)) {
			this.path = (VmlPath)child;
		}
		else if(FormulasElement.class.isInstance(child)) {
			this.formulas = (FormulasElement)child;
		}
		else if(HandlesElement.class.isInstance(child)) {
			this.handles = (HandlesElement)child;
		}
		else if(FillElement.class.isInstance(child)) {
			this.fill = (FillElement)child;
		}
		else if(Stroke.class.isInstance(child)) {
			this.stroke = (Stroke)child;
		}
		else if(Shadow.class.isInstance(child)) {
			this.shadow = (Shadow)child;
		}
		else if(Textbox.class.isInstance(child)) {
			this.textbox = (Textbox)child;
		}
		else if(TextPath.class.isInstance(child)) {
			this.textPath = (TextPath)child;
		}
		else if(VmlImageData.class.isInstance(child)) {
			this.imageData = (VmlImageData)child;
		}
		else if(VmlSkew.class.isInstance(child)) {
			this.skew = (VmlSkew)child;
		}
		else if(Extrusion.class.isInstance(child)) {
			this.extrusion = (Extrusion)child;
		}
		else if(Callout.class.isInstance(child)) {
			this.callout = (Callout)child;
		}
		else if(Lock.class.isInstance(child)) {
			this.lock = (Lock)child;
		}
		else if(ClipPath.class.isInstance(child)) {
			this.clipPath = (ClipPath)child;
		}
		else if(SignatureLine.class.isInstance(child)) {
			this.signatureLine = (SignatureLine)child;
		}
		else if(WordWrap.class.isInstance(child)) {
			this.wrap = (WordWrap)child;
		}
		else if(WordAnchorLock.class.isInstance(child)) {
			this.anchorLock = (WordAnchorLock)child;
		}
		else if(WordBorder.class.isInstance(child)) {
			// the border side is taken from the child's tag
			WordBorder parsedChild = (WordBorder)child;
			// compareTo returns zero only for an exact, case-sensitive match, so a tag of
			// BorderLeft fills no side; a null tag makes this call throw a NullPointerException.
			if ( parsedChild.tag.compareTo("borderleft") == 0) {
				this.borderLeft = parsedChild;
			}
			else if ( parsedChild.tag.compareTo("bordertop") == 0) {
				this.borderTop = parsedChild;

			}
			else if ( parsedChild.tag.compareTo("borderright") == 0) {
				this.borderRight = parsedChild;

			}
			else if ( parsedChild.tag.compareTo("borderbottom") == 0) {
				this.borderBottom = parsedChild;
			}
		}
		else if(ClientData.class.isInstance(child)) {
			this.clientData = (ClientData)child;
		}
		else if(PptRel.class.isInstance(child)) {
			this.pptRel = (PptRel)child;
		}
	}

    /**
     * The values come from root, not from this, so root must be a RoundRect or the cast fails; the
     * loop over children passes each child as its own root, keeping that rule for them.
     */
    @Override
    public final void writeTo(XmlElement root, XmlSerializer s, String qname)
    {
        try {
            final RoundRect element = (RoundRect)root;
            // The same namespace and qname open and close the element, so the end tag matches the
            // start tag.
            final String parentNS = "urn:schemas-microsoft-com:vml";
            s.startTag(parentNS, qname);
            // An empty namespace writes an attribute without a namespace, while attributes passed
            // ns1 carry the office namespace URI; each attribute below uses one of the two.
            String nsDecl = "";
            String ns1 = "urn:schemas-microsoft-com:office:office";
            // Each attribute is optional and is written only when its field is set.
        if (element.id != null)
            s.attribute(nsDecl, "id", element.id.toString());
        if (element.style != null)
            s.attribute(nsDecl, "style", element.style.toString());
        if (element.href != null)
            s.attribute(nsDecl, "href", element.href.toString());
        if (element.target != null)
            s.attribute(nsDecl, "target", element.target.toString());
        if (element.class2 != null)
            s.attribute(nsDecl, "class", element.class2.toString());
        if (element.title != null)
            s.attribute(nsDecl, "title", element.title.toString());
        if (element.alt != null)
            s.attribute(nsDecl, "alt", element.alt.toString());
        if (element.coordsize != null)
            s.attribute(nsDecl, "coordsize", element.coordsize.toString());
        if (element.coordorigin != null)
            s.attribute(nsDecl, "coordorigin", element.coordorigin.toString());
        if (element.wrapcoords != null)
            s.attribute(nsDecl, "wrapcoords", element.wrapcoords.toString());
        if (element.print != null)
            s.attribute(nsDecl, "print", element.print.toString());
        // From spid on, most attributes go to the office namespace; the serializer receives them
        // in the order of this chain, which fixes their order in the output.
        if (element.spid != null)
            s.attribute(ns1, "spid", element.spid.toString());
        if (element.oned != null)
            s.attribute(ns1, "oned", element.oned.toString());
        if (element.regroupid != null)
            s.attribute(ns1, "regroupid", element.regroupid.toString());
        if (element.doubleclicknotify != null)
            s.attribute(ns1, "doubleclicknotify", element.doubleclicknotify.toString());
        if (element.button != null)
            s.attribute(ns1, "button", element.button.toString());
        if (element.userhidden != null)
            s.attribute(ns1, "userhidden", element.userhidden.toString());
        if (element.bullet != null)
            s.attribute(ns1, "bullet", element.bullet.toString());
        if (element.hr != null)
            s.attribute(ns1, "hr", element.hr.toString());
        if (element.hrstd != null)
            s.attribute(ns1, "hrstd", element.hrstd.toString());
        if (element.hrnoshade != null)
            s.attribute(ns1, "hrnoshade", element.hrnoshade.toString());
        if (element.hrpct != null)
            s.attribute(ns1, "hrpct", element.hrpct.toString());
        if (element.hralign != null)
            s.attribute(ns1, "hralign", element.hralign.toString());
        if (element.allowincell != null)
            s.attribute(ns1, "allowincell", element.allowincell.toString());
        if (element.allowoverlap != null)
            s.attribute(ns1, "allowoverlap", element.allowoverlap.toString());
        if (element.userdrawn != null)
            s.attribute(ns1, "userdrawn", element.userdrawn.toString());
        if (element.bordertopcolor != null)
            s.attribute(ns1, "bordertopcolor", element.bordertopcolor.toString());
        if (element.borderleftcolor != null)
            s.attribute(ns1, "borderleftcolor", element.borderleftcolor.toString());
        if (element.borderbottomcolor != null)
            s.attribute(ns1, "borderbottomcolor", element.borderbottomcolor.toString());
        if (element.borderrightcolor != null)
            s.attribute(ns1, "borderrightcolor", element.borderrightcolor.toString());
        if (element.dgmlayout != null)
            s.attribute(ns1, "dgmlayout", element.dgmlayout.toString());
        if (element.dgmnodekind != null)
            s.attribute(ns1, "dgmnodekind", element.dgmnodekind.toString());
        if (element.dgmlayoutmru != null)
            s.attribute(ns1, "dgmlayoutmru", element.dgmlayoutmru.toString());
        if (element.insetmode != null)
            s.attribute(ns1, "insetmode", element.insetmode.toString());
        if (element.chromakey != null)
            s.attribute(nsDecl, "chromakey", element.chromakey.toString());
        if (element.filled != null)
            s.attribute(nsDecl, "filled", element.filled.toString());
        if (element.fillcolor != null)
            s.attribute(nsDecl, "fillcolor", element.fillcolor.toString());
        if (element.opacity != null)
            s.attribute(nsDecl, "opacity", element.opacity.toString());
        if (element.stroked != null)
            s.attribute(nsDecl, "stroked", element.stroked.toString());
        if (element.strokecolor != null)
            s.attribute(nsDecl, "strokecolor", element.strokecolor.toString());
        if (element.strokeweight != null)
            s.attribute(nsDecl, "strokeweight", element.strokeweight.toString());
        if (element.insetPen != null)
            s.attribute(nsDecl, "insetpen", element.insetPen.toString());
        if (element.spt != null)
            s.attribute(ns1, "spt", element.spt.toString());
        if (element.connectortype != null)
            s.attribute(ns1, "connectortype", element.connectortype.toString());
        if (element.bwmode != null)
            s.attribute(ns1, "bwmode", element.bwmode.toString());
        if (element.bwpure != null)
            s.attribute(ns1, "bwpure", element.bwpure.toString());
        if (element.bwnormal != null)
            s.attribute(ns1, "bwnormal", element.bwnormal.toString());
        if (element.forcedash != null)
            s.attribute(ns1, "forcedash", element.forcedash.toString());
        if (element.oleicon != null)
            s.attribute(ns1, "oleicon", element.oleicon.toString());
        if (element.ole != null)
            s.attribute(ns1, "ole", element.ole.toString());
        if (element.preferrelative != null)
            s.attribute(ns1, "preferrelative", element.preferrelative.toString());
        if (element.cliptowrap != null)
            s.attribute(ns1, "cliptowrap", element.cliptowrap.toString());
        if (element.clip != null)
            s.attribute(ns1, "clip", element.clip.toString());
        // arcsize comes last and without a namespace, after the office attributes, so the written
        // order is not grouped by namespace.
        if (element.arcsize != null)
            s.attribute(nsDecl, "arcsize", element.arcsize.toString());
            // Child elements
            for (final XmlElement child : element.children) {
                // Each child writes its own start tag, attributes and end tag under its own tag
                // name. A failing child throws a RuntimeException that the catch below wraps
                // again, so nested failures carry one wrapper and one stderr report per level.
                child.writeTo(child, s, child.tag);
            }
            // Reached only when every attribute and child was written; on any failure the end tag
            // is skipped.
            s.endTag(parentNS, qname);
        } catch (Exception e) {
            // Any exception from the cast or the serializer ends up here. It is printed
            // to stderr and rethrown, so the caller learns that the output can be left with an
            // unclosed element.
            System.err.println("CT_RoundRect");
            System.err.println(e);
            // The message names the element type and the cause keeps the first exception, so the
            // caller sees both.
            throw new RuntimeException("CT_RoundRect", e);
        }
    }
}

/*
 * Holds the attributes and child elements of a VML shape-type element and writes them out through
 * an XmlPull serializer. Children go in through addChild, which keeps every child in one ordered
 * list and also points a typed field at it by class, so callers can reach, say, the fill or stroke
 * directly. writeTo declares the namespace prefixes, then writes each non-null field as an
 * attribute in a fixed order, and only then writes the children in the order they were added, each
 * under its own tag. Only the list decides which children are written; the typed fields are lookup
 * shortcuts.
 */
package com.lanrobex.office.vml;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.excel.clientdata.ClientData;
import com.lanrobex.office.msword.WordAnchorLock;
import com.lanrobex.office.msword.WordBorder;
import com.lanrobex.office.msword.WordWrap;
import com.lanrobex.office.vml.powerpoint.PptRel;
import com.lanrobex.office.vml2.Callout;
import com.lanrobex.office.vml2.ClipPath;
import com.lanrobex.office.vml2.Complex;
import com.lanrobex.office.vml2.Extrusion;
import com.lanrobex.office.vml2.Lock;
import com.lanrobex.office.vml2.SignatureLine;
import com.lanrobex.office.vml2.VmlSkew;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Each attribute field holds raw text. Null means the attribute is left out, and any non-null
 * value, even an empty one, is written as it is.
 */
public class ShapeType extends XmlElement {
	
	public String id;		// id
	public String style;		// style
	public String href;		// href
	public String target;		// target
	public String className;		// class
	public String title;		// title
	public String alt;		// alt
	public String coordSize;		// coordsize
	public String coordOrigin;		// coordorigin
	public String wrapCoords;		// wrapcoords
	public String print;		// print
	public String spid;		// spid
	public String oned;		// oned
	/**
	 * BigInteger.toString writes the value in decimal, so 12 becomes "12". The three dgm fields
	 * below are written the same way.
	 */
	public BigInteger regroupId;	// regroupid
	public String doubleClickNotify;		// doubleclicknotify
	public String button;		// button
	public String userHidden;		// userhidden
	public String bullet;		// bullet
	public String hr;		// hr
	public String hrStd;		// hrstd
	public String hrNoShade;		// hrnoshade
	/**
	 * Float.toString is used on output, so a value of 50 is written as "50.0", not "50".
	 */
	public Float hrPct;			// hrpct
	public String hrAlign;		// hralign
	public String allowInCell;		// allowincell
	public String alt2;		// allowoverlap
	public String userDrawn;// userdrawn
	/**
	 * The four border colors are written in the office namespace, in the order top, left, bottom,
	 * right. They are separate from the WordBorder children and are not changed by them.
	 */
	public String borderTopColor;
	public String borderLeftColor;
	public String borderBottomColor;
	public String borderRightColor;
	public BigInteger dgmLayout;
	public BigInteger dgmNodeKind;
	public BigInteger dgmLayoutMru;
	public String insetMode;
	public String chromaKey;
	public String filled;	// filled
	public String fillColor;// fillcolor
	public String opacity;	// opacity
	public String stroked;	// stroked
	public String strokeColor;	// strokecolor
	public String strokeWeight;	// strokeweight
	public String insetPen;		// insetpen
	public Float spt;			// spt
	public String connectorType;// connectortype
	public String bwMode;		// bwmode
	public String bwPure;		// bwpure
	public String bwNormal;		// bwnormal
	public String forceDash;	// forcedash
	public String oleIcon;		// oleicon
	public String ole;			// ole
	public String preferRelative;	// preferrelative
	public String clipToWrap;		// cliptowrap
	public String clip;			// clip
	
	public String adj;			// adj
	public String path;			// path
	public String master;		// master
	
	// borders
	public WordBorder borderLeft;
	public WordBorder borderTop;
	public WordBorder borderRight;
	public WordBorder borderBottom;

	/**
	 * Holds every element passed to addChild, in call order and with duplicates kept. writeTo
	 * writes exactly this list. It is private, so addChild is the only way to add to it. A shape
	 * with no children writes an element with attributes only.
	 */
	private List<XmlElement> children;

	// child elements
	public VmlPath			pathElement;
	/**
	 * Each typed child field holds the latest child of its class passed to addChild, or null if
	 * there was none. Assigning one of these fields directly changes nothing in the output,
	 * because writeTo reads only the children list.
	 */
	public FormulasElement	formulas;
	public HandlesElement	handles;
	public FillElement		fill;
	public Stroke			stroke;
	public Shadow			shadow;
	public Textbox			textbox;
	public TextPath			textPath;
	public VmlImageData		imageData;
	public VmlSkew			skew;
	public Extrusion		extrusion;
	public Callout			callout;
	public Lock				lock;
	public ClipPath			clipPath;
	public SignatureLine	signatureLine;
	public WordWrap			wrap;
	public WordAnchorLock	anchorLock;
	public ClientData		clientData;
	public PptRel			pptRel;
	public Complex			complex;

	/**
	 * The list is created here and never replaced, so writeTo can iterate it without a null check.
	 */
	public ShapeType() {
		children = new LinkedList<XmlElement>();
	}
	
	
	/**
	 * Appends e to children, then walks the instanceof chain and stores e in the first typed field
	 * whose class matches. A second child of the same class replaces the field, but both stay in
	 * the list and both are written. An object that is an instance of more than one listed class
	 * is stored only under the earliest branch. A child that matches no branch is kept only in the
	 * list. A null e is appended and matches no branch, and writeTo then fails when it reaches it.
	 */
	public final void addChild( XmlElement e ) {
		children.add( e );
		if ( VmlPath.class.isInstance( e ) ) {
			pathElement = (VmlPath) e;
		} else if ( FormulasElement.class.isInstance( e ) ) {
			formulas = (FormulasElement) e;
		} else if ( HandlesElement.class.isInstance( e ) ) {
			handles = (HandlesElement) e;
		} else if ( FillElement.class.isInstance( e ) ) {
			fill = (FillElement) e;
		} else if ( Stroke.class.isInstance( e ) ) {
			stroke = (Stroke) e;
		} else if ( Shadow.class.isInstance( e ) ) {
	       shadow = (Shadow) e;
		} else if ( Textbox.class.isInstance( e ) ) {
			textbox = (Textbox) e;
	  	} else if ( TextPath.class.isInstance( e ) ) {
	       textPath = (TextPath) e;
	  	} else if ( VmlImageData.class.isInstance( e ) ) {
		      imageData = (VmlImageData) e;
		} else if ( VmlSkew.class.isInstance( e ) ) {
		      skew = (VmlSkew) e;
	    } else if ( Extrusion.class.isInstance( e ) ) {
	          extrusion = (Extrusion) e;
	    } else if ( Callout.class.isInstance( e ) ) {
	         callout = (Callout) e;
	    } else if ( Lock.class.isInstance( e ) ) {
	         lock = (Lock) e;
	    } else if ( ClipPath.class.isInstance( e ) ) {
	         clipPath = (ClipPath) e;
	    } else if ( SignatureLine.class.isInstance( e ) ) {
	         signatureLine = (SignatureLine) e;
	    } else if ( WordWrap.class.isInstance( e ) ) {
	         wrap = (WordWrap) e;
	    } else if ( WordAnchorLock.class.isInstance( e ) ) {
	         anchorLock = (WordAnchorLock) e;
	    } else if ( WordBorder.class.isInstance( e ) ) {
			 
	    	 // The tag picks which side the border fills. A WordBorder with any other tag sets no
	    	 // field but is still written from the list.
	    	 WordBorder border = (WordBorder) e;
			 // compareTo returns 0 only on an exact, case-sensitive match, so a tag such as
			 // "BorderLeft" sets no field.
			 if ( border.tag.compareTo("borderleft") == 0 ) {
				 borderLeft = border;
			 } else if ( border.tag.compareTo("bordertop") == 0 ) {
				 borderTop = border;
			 } else if ( border.tag.compareTo("borderright") == 0 ) {
				 borderRight = border;
			 } else if ( border.tag.compareTo("borderbottom") == 0 ) {
				 borderBottom = border;
			 }
	    } else if ( ClientData.class.isInstance( e ) ) {
		         clientData = (ClientData) e;
	    } else if ( PptRel.class.isInstance( e ) ) {
		         pptRel = (PptRel) e;
	    } else if ( Complex.class.isInstance( e ) ) {
		         complex = (Complex) e;
	    }
	}

	
	/**
	 * Writes the fields of e, not of this object. e must be a ShapeType; otherwise the cast throws.
	 * Any exception stops output at that point, is printed, and is passed on to the caller wrapped
	 * in a RuntimeException.
	 */
	@Override
	public final void writeTo( XmlElement e, XmlSerializer out, String tag ) {
		
		try {
			ShapeType shape = (ShapeType) e;
			
			// Prefixes are bound before startTag so that they are declared on this element. All
			// six are declared even when no attribute here uses them, so the children written
			// below can use the same prefixes.
			out.setPrefix("v", "urn:schemas-microsoft-com:vml");
			out.setPrefix("o", "urn:schemas-microsoft-com:office:office");
			out.setPrefix("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
			out.setPrefix("w10", "urn:schemas-microsoft-com:office:word");
			out.setPrefix("x", "urn:schemas-microsoft-com:office:excel");
			out.setPrefix("p", "urn:schemas-microsoft-com:office:powerpoint");
			out.flush();
			// The XmlPull serializer accepts attribute calls only between startTag and the first
			// content. That is why every field is written before the children loop, and moving an
			// attribute after it would throw.
			out.startTag("urn:schemas-microsoft-com:vml", tag);
	
			// Attributes in the empty namespace come out unprefixed. Those in the office namespace
			// get the o prefix bound above.
			if( shape.id != null )
				out.attribute("", "id", shape.id.toString() );
	
			if( shape.style != null )
				out.attribute("", "style", shape.style.toString() );
	
			if( shape.href != null )
				out.attribute("", "href", shape.href.toString() );
	
			if( shape.target != null )
				out.attribute("", "target", shape.target.toString() );
	
			// The className field is written under the attribute name class.
			if( shape.className != null )
				out.attribute("", "class", shape.className.toString() );
	
			if( shape.title != null )
				out.attribute("", "title", shape.title.toString() );
	
			if( shape.alt != null )
				out.attribute("", "alt", shape.alt.toString() );
	
			if( shape.coordSize != null )
				out.attribute("", "coordsize", shape.coordSize.toString() );
	
			if( shape.coordOrigin != null )
				out.attribute("", "coordorigin", shape.coordOrigin.toString() );
	
			if( shape.wrapCoords != null )
				out.attribute("", "wrapcoords", shape.wrapCoords.toString() );
	
			if( shape.print != null )
				out.attribute("", "print", shape.print.toString() );
	
			if( shape.spid != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "spid", shape.spid.toString() );
	
			if( shape.oned != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "oned", shape.oned.toString() );
	
			if( shape.regroupId != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "regroupid", shape.regroupId.toString() );
			
			if( shape.doubleClickNotify != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "doubleclicknotify", shape.doubleClickNotify.toString() );
	
			if( shape.button != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "button", shape.button.toString() );
	
			if( shape.userHidden != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "userhidden", shape.userHidden.toString() );
	
			if( shape.bullet != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "bullet", shape.bullet.toString() );
	
			if( shape.hr != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "hr", shape.hr.toString() );
	
			if( shape.hrStd != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "hrstd", shape.hrStd.toString() );
	
			if( shape.hrNoShade != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "hrnoshade", shape.hrNoShade.toString() );
	
			if( shape.hrPct != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "hrpct", shape.hrPct.toString() );
	
			if( shape.hrAlign != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "hralign", shape.hrAlign.toString() );
	
			if( shape.allowInCell != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "allowincell", shape.allowInCell.toString() );
	
			if( shape.alt2 != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "allowoverlap", shape.alt2.toString() );
	
			if( shape.userDrawn != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "userdrawn", shape.userDrawn.toString() );
	
			if( shape.borderTopColor != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "bordertopcolor", shape.borderTopColor.toString() );
	
			if( shape.borderLeftColor != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "borderleftcolor", shape.borderLeftColor.toString() );
	
			if( shape.borderBottomColor != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "borderbottomcolor", shape.borderBottomColor.toString() );
	
			if( shape.borderRightColor != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "borderrightcolor", shape.borderRightColor.toString() );
	

			if( shape.dgmLayout != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "dgmlayout", shape.dgmLayout.toString() );
	
	
			if( shape.dgmNodeKind != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "dgmnodekind", shape.dgmNodeKind.toString() );
	
	
			if( shape.dgmLayoutMru != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "dgmlayoutmru", shape.dgmLayoutMru.toString() );
	
	
			if( shape.insetMode != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "insetmode", shape.insetMode.toString() );
	
	
			// From chromakey through insetpen the attributes are back in the empty namespace. From
			// spt onward they return to the office namespace, except adj and path.
			if( shape.chromaKey != null )
				out.attribute("", "chromakey", shape.chromaKey.toString() );
	
	
			if( shape.filled != null )
				out.attribute("", "filled", shape.filled.toString() );
	
	
			if( shape.fillColor != null )
				out.attribute("", "fillcolor", shape.fillColor.toString() );
	
	
			if( shape.opacity != null )
				out.attribute("", "opacity", shape.opacity.toString() );
	
	
			if( shape.stroked != null )
				out.attribute("", "stroked", shape.stroked.toString() );
	
	
			if( shape.strokeColor != null )
				out.attribute("", "strokecolor", shape.strokeColor.toString() );
	
	
			if( shape.strokeWeight != null )
				out.attribute("", "strokeweight", shape.strokeWeight.toString() );
	
	
			if( shape.insetPen != null )
				out.attribute("", "insetpen", shape.insetPen.toString() );
	
	
			// spt is a Float but is written truncated toward zero through intValue, so 202.9
			// becomes "202" and -1.5 becomes "-1".
			if( shape.spt != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "spt", Integer.valueOf(shape.spt.intValue()).toString() );
	
	
			if( shape.connectorType != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "connectortype", shape.connectorType.toString() );
	
	
			if( shape.bwMode != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "bwmode", shape.bwMode.toString() );
	
	
			if( shape.bwPure != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "bwpure", shape.bwPure.toString() );
	
	
			if( shape.bwNormal != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "bwnormal", shape.bwNormal.toString() );
	
	
			if( shape.forceDash != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "forcedash", shape.forceDash.toString() );
	
	
			if( shape.oleIcon != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "oleicon", shape.oleIcon.toString() );
	
	
			if( shape.ole != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "ole", shape.ole.toString() );
	
	
			if( shape.preferRelative != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "preferrelative", shape.preferRelative.toString() );
	
	
			if( shape.clipToWrap != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "cliptowrap", shape.clipToWrap.toString() );
	
	
			if( shape.clip != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "clip", shape.clip.toString() );
	
	
			if( shape.adj != null )
				out.attribute("", "adj", shape.adj.toString() );
	
	
			if( shape.path != null )
				out.attribute("", "path", shape.path.toString() );
	
	
			if( shape.master != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "master", shape.master.toString() );
			
			// Children are written after all attributes, in addChild order. The typed fields are
			// not consulted, so a child is written once for each time it was added.
			for (XmlElement child : shape.children )
			{
				child.writeTo(child, out, child.tag);
			}
	
			// endTag must repeat the namespace and tag given to startTag. The flush that follows
			// pushes the finished element to the underlying output before returning.
			out.endTag("urn:schemas-microsoft-com:vml", tag);
			out.flush();
		} catch ( Exception ex ) {
			System.err.println("CT_Shapetype");
			System.err.println(ex);
			throw new RuntimeException(ex);
		}
	}
}

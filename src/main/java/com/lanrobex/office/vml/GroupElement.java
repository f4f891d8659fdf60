/*
 * Models a VML group as a set of optional attributes plus an ordered list of child elements, some
 * of which are also cached in typed fields by kind. Children enter only through addChild, which
 * appends to the private list and records the latest child of each recognised kind in a matching
 * public field, so callers can reach the fill or a nested group directly. writeTo emits the group
 * in the VML namespace with each non-null attribute, then every child in insertion order via
 * childIterator. It rethrows failures wrapped in a RuntimeException.
 */
package com.lanrobex.office.vml;

import com.lanrobex.office.ooxml.converter.Converter;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.excel.clientdata.ClientData;
import com.lanrobex.office.msword.WordAnchorLock;
import com.lanrobex.office.msword.WordBorder;
import com.lanrobex.office.msword.WordWrap;
import com.lanrobex.office.vml.powerpoint.PptRel;
import com.lanrobex.office.vml2.Callout;
import com.lanrobex.office.vml2.ClipPath;
import com.lanrobex.office.vml2.Diagram;
import com.lanrobex.office.vml2.Extrusion;
import com.lanrobex.office.vml2.Lock;
import com.lanrobex.office.vml2.SignatureLine;
import com.lanrobex.office.vml2.VmlSkew;

import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class GroupElement extends XmlElement {
   public java.lang.String id;
   public java.lang.String style;
   public java.lang.String href;
   public java.lang.String target;
   /**
    * class2 is written under the attribute name class, which is a Java keyword and cannot name a
    * field.
    */
   public java.lang.String class2;
   public java.lang.String title;
   public java.lang.String alt;
   public java.lang.String coordSize;
   public java.lang.String coordOrigin;
   public java.lang.String wrapCoords;
   public java.lang.String print;
   public java.lang.String spid;
   public java.lang.String oned;
   /**
    * BigInteger values such as this one and the dgm fields are written in plain decimal by
    * toString.
    */
   public java.math.BigInteger regroupId;
   public java.lang.String doubleClickNotify;
   public java.lang.String button;
   public java.lang.String userHidden;
   public java.lang.String bullet;
   public java.lang.String hr;
   public java.lang.String hrStd;
   public java.lang.String hrNoShade;
   /**
    * Written with Float.toString, so 50f appears as "50.0".
    */
   public java.lang.Float hrPct;
   /**
    * Starts from the converter's result for "left"; if that is non-null, writeTo emits hralign
    * even when no caller assigns it, and only setting the field to null suppresses it.
    */
   public java.lang.String hrAlign = Converter.STRING_CONVERTER.parse("left");
   public String allowInCell;
   public String allowOverlap;
   public java.lang.String userDrawn;
   public java.lang.String borderTopColor;
   public java.lang.String borderLeftColor;
   public java.lang.String borderBottomColor;
   public java.lang.String borderRightColor;
   public java.math.BigInteger dgmLayout;
   public java.math.BigInteger dgmNodeKind;
   public java.math.BigInteger dgmLayoutMru;
   /**
    * Same default pattern as hrAlign, using "custom": insetmode is written unless the field is set
    * to null.
    */
   public java.lang.String insetMode = Converter.STRING_CONVERTER.parse("custom");
   public java.lang.String filled;
   public java.lang.String fillColor;
   public java.lang.String editAs;
   public java.lang.String tableProperties;
   public java.lang.String tableLimits;
   public java.lang.String wrapStyle;

   /**
    * Private so that children are added only through addChild, which keeps the typed fields below
    * in step with the list. Removing an element through childIterator does not clear the matching
    * field.
    */
   private List<XmlElement> children = new java.util.LinkedList<XmlElement>();

   /**
    * Iterates children in insertion order, which is the order writeTo emits them.
    */
   public final Iterator<XmlElement> childIterator() {
      return children.iterator();
   }

   // Keeps every child in order and also remembers the last one of each kind.
   public final void addChild(XmlElement child) {
      // The child is appended before it is classified, so it is still written even when its type
      // matches no branch below.
      children.add(child);
      // Only the first matching branch runs, and isInstance also accepts subclasses, so the order
      // of tests matters if one of these classes extends another. A null child matches nothing but
      // is still added to the list.
      if (VmlPath.class.isInstance(child)) {
         // A later child of the same kind overwrites the field: adding two VmlPath children leaves
         // path pointing at the second, while both stay in the list.
         path = (VmlPath) child;
      } else if (FormulasElement.class.isInstance(child)) {
         formulas = (FormulasElement) child;
      } else if (HandlesElement.class.isInstance(child)) {
         handles = (HandlesElement) child;
      } else if (FillElement.class.isInstance(child)) {
         fill = (FillElement) child;
      } else if (Stroke.class.isInstance(child)) {
         stroke = (Stroke) child;
      } else if (Shadow.class.isInstance(child)) {
         shadow = (Shadow) child;
      } else if (Textbox.class.isInstance(child)) {
         textbox = (Textbox) child;
      } else if (TextPath.class.isInstance(child)) {
         textPath = (TextPath) child;
      } else if (VmlImageData.class.isInstance(child)) {
         imageData = (VmlImageData) child;
      } else if (VmlSkew.class.isInstance(child)) {
         skew = (VmlSkew) child;
      } else if (Extrusion.class.isInstance(child)) {
         extrusion = (Extrusion) child;
      } else if (Callout.class.isInstance(child)) {
         callout = (Callout) child;
      } else if (Lock.class.isInstance(child)) {
         lock = (Lock) child;
      } else if (ClipPath.class.isInstance(child)) {
         clipPath = (ClipPath) child;
      } else if (SignatureLine.class.isInstance(child)) {
         signatureLine = (SignatureLine) child;
      } else if (WordWrap.class.isInstance(child)) {
         wrap = (WordWrap) child;
      } else if (WordAnchorLock.class.isInstance(child)) {
         anchorLock = (WordAnchorLock) child;
      } else if (WordBorder.class.isInstance(child)) {
         // Border children are sorted by their tag rather than their type. The tags "borderleft",
         // "bordertop", "borderright" and "borderbottom" pick the field, and any other tag leaves
         // all four fields unchanged. compareTo(...) == 0 is an exact, case-sensitive match, so
         // "BorderLeft" falls through.
         WordBorder bord = (WordBorder) child;
         if (bord.tag.compareTo("borderleft") == 0) {
            borderLeft = bord;
         } else if (bord.tag.compareTo("bordertop") == 0) {
            borderTop = bord;
         } else if (bord.tag.compareTo("borderright") == 0) {
            borderRight = bord;
         } else if (bord.tag.compareTo("borderbottom") == 0) {
            borderBottom = bord;
         }
      } else if (ClientData.class.isInstance(child)) {
         clientData = (ClientData) child;
      } else if (PptRel.class.isInstance(child)) {
         pptRel = (PptRel) child;
      } else if (GroupElement.class.isInstance(child)) {
         // A nested GroupElement is recorded like any other kind, and only the most recently added
         // one is kept in nestedGroup.
         nestedGroup = (GroupElement) child;
      } else if (Shape.class.isInstance(child)) {
         shape = (Shape) child;
      } else if (ShapeType.class.isInstance(child)) {
         shapeType = (ShapeType) child;
      } else if (VmlArc.class.isInstance(child)) {
         arc = (VmlArc) child;
      } else if (VmlCurve.class.isInstance(child)) {
         curve = (VmlCurve) child;
      } else if (VmlImage.class.isInstance(child)) {
         image = (VmlImage) child;
      } else if (VmlLine.class.isInstance(child)) {
         line = (VmlLine) child;
      } else if (VmlOval.class.isInstance(child)) {
         oval = (VmlOval) child;
      } else if (PolyLine.class.isInstance(child)) {
         polyLine = (PolyLine) child;
      } else if (Rect2.class.isInstance(child)) {
         rect = (Rect2) child;
      } else if (RoundRect.class.isInstance(child)) {
         roundRect = (RoundRect) child;
      } else if (Diagram.class.isInstance(child)) {
         diagram = (Diagram) child;
      }
   }

   /**
    * Typed shortcuts set only by addChild. Each holds the last added child of that kind, or null
    * if none was added. writeTo does not read them; it walks the list instead.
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
   public GroupElement nestedGroup;
   public Shape shape;
   public ShapeType shapeType;
   public VmlArc arc;
   public VmlCurve curve;
   public VmlImage image;
   public VmlLine line;
   public VmlOval oval;
   public PolyLine polyLine;
   public Rect2 rect;
   public RoundRect roundRect;
   public Diagram diagram;

   /**
    * Writes other rather than this. other is cast to GroupElement, so a different element type
    * fails with a ClassCastException, which the catch wraps and rethrows. tagname is used as the
    * local name in the VML namespace.
    */
   @Override
   public final void writeTo(XmlElement other, XmlSerializer serializer, String tagname) {
      try {
         GroupElement el = (GroupElement) other;
         serializer.startTag("urn:schemas-microsoft-com:vml", tagname);
         // Each attribute is optional and is written only when its field is set.
      if (el.id != null)
         serializer.attribute("", "id", el.id.toString());
      // Attributes in the empty namespace keep their VML names, lower-cased; for example,
      // coordSize is written as coordsize.
      if (el.style != null)
         serializer.attribute("", "style", el.style.toString());
      if (el.href != null)
         serializer.attribute("", "href", el.href.toString());
      if (el.target != null)
         serializer.attribute("", "target", el.target.toString());
      if (el.class2 != null)
         serializer.attribute("", "class", el.class2.toString());
      if (el.title != null)
         serializer.attribute("", "title", el.title.toString());
      if (el.alt != null)
         serializer.attribute("", "alt", el.alt.toString());
      if (el.coordSize != null)
         serializer.attribute("", "coordsize", el.coordSize.toString());
      if (el.coordOrigin != null)
         serializer.attribute("", "coordorigin", el.coordOrigin.toString());
      if (el.wrapCoords != null)
         serializer.attribute("", "wrapcoords", el.wrapCoords.toString());
      if (el.print != null)
         serializer.attribute("", "print", el.print.toString());
      // From spid onward the attributes are in the Office namespace, except filled, fillcolor and
      // editas further down, which stay unqualified.
      if (el.spid != null)
         serializer.attribute("urn:schemas-microsoft-com:office:office", "spid", el.spid.toString());
      if (el.oned != null)
         serializer.attribute("urn:schemas-microsoft-com:office:office", "oned", el.oned.toString());
      if (el.regroupId != null)
         serializer.attribute("urn:schemas-microsoft-com:office:office", "regroupid", el.regroupId.toString());
      if (el.doubleClickNotify != null)
         serializer.attribute("urn:schemas-microsoft-com:office:office", "doubleclicknotify", el.doubleClickNotify.toString());
      if (el.button != null)
         serializer.attribute("urn:schemas-microsoft-com:office:office", "button", el.button.toString());
      if (el.userHidden != null)
         serializer.attribute("urn:schemas-microsoft-com:office:office", "userhidden", el.userHidden.toString());
      if (el.bullet != null)
         serializer.attribute("urn:schemas-microsoft-com:office:office", "bullet", el.bullet.toString());
      if (el.hr != null)
         serializer.attribute("urn:schemas-microsoft-com:office:office", "hr", el.hr.toString());
      if (el.hrStd != null)
         serializer.attribute("urn:schemas-microsoft-com:office:office", "hrstd", el.hrStd.toString());
      if (el.hrNoShade != null)
         serializer.attribute("urn:schemas-microsoft-com:office:office", "hrnoshade", el.hrNoShade.toString());
      if (el.hrPct != null)
         serializer.attribute("urn:schemas-microsoft-com:office:office", "hrpct", el.hrPct.toString());
      // Because of the field defaults, hralign and insetmode can appear in the output even though
      // nothing assigned them after construction.
      if (el.hrAlign != null)
         serializer.attribute("urn:schemas-microsoft-com:office:office", "hralign", el.hrAlign.toString());
      if (el.allowInCell != null)
         serializer.attribute("urn:schemas-microsoft-com:office:office", "allowincell", el.allowInCell.toString());
      if (el.allowOverlap != null)
         serializer.attribute("urn:schemas-microsoft-com:office:office", "allowoverlap", el.allowOverlap.toString());
      if (el.userDrawn != null)
         serializer.attribute("urn:schemas-microsoft-com:office:office", "userdrawn", el.userDrawn.toString());
      if (el.borderTopColor != null)
         serializer.attribute("urn:schemas-microsoft-com:office:office", "bordertopcolor", el.borderTopColor.toString());
      if (el.borderLeftColor != null)
         serializer.attribute("urn:schemas-microsoft-com:office:office", "borderleftcolor", el.borderLeftColor.toString());
      if (el.borderBottomColor != null)
         serializer.attribute("urn:schemas-microsoft-com:office:office", "borderbottomcolor", el.borderBottomColor.toString());
      if (el.borderRightColor != null)
         serializer.attribute("urn:schemas-microsoft-com:office:office", "borderrightcolor", el.borderRightColor.toString());
      if (el.dgmLayout != null)
         serializer.attribute("urn:schemas-microsoft-com:office:office", "dgmlayout", el.dgmLayout.toString());
      if (el.dgmNodeKind != null)
         serializer.attribute("urn:schemas-microsoft-com:office:office", "dgmnodekind", el.dgmNodeKind.toString());
      if (el.dgmLayoutMru != null)
         serializer.attribute("urn:schemas-microsoft-com:office:office", "dgmlayoutmru", el.dgmLayoutMru.toString());
      if (el.insetMode != null)
         serializer.attribute("urn:schemas-microsoft-com:office:office", "insetmode", el.insetMode.toString());
      if (el.filled != null)
         serializer.attribute("", "filled", el.filled.toString());
      if (el.fillColor != null)
         serializer.attribute("", "fillcolor", el.fillColor.toString());
      if (el.editAs != null)
         serializer.attribute("", "editas", el.editAs.toString());
      if (el.tableProperties != null)
         serializer.attribute("urn:schemas-microsoft-com:office:office", "tableproperties", el.tableProperties.toString());
      if (el.tableLimits != null)
         serializer.attribute("urn:schemas-microsoft-com:office:office", "tablelimits", el.tableLimits.toString());
         // Children follow all attributes because the serializer accepts no attribute once content
         // has started. Each child is written under its own tag, in insertion order.
         for (Iterator<XmlElement> it = el.childIterator(); it.hasNext();) {
            XmlElement objectChild = (XmlElement) it.next();
            objectChild.writeTo(objectChild, serializer, objectChild.tag);
         }
         serializer.endTag("urn:schemas-microsoft-com:vml", tagname);
      } catch (Exception ex) {
         // Errors are printed with the schema type name and rethrown. Output written before
         // the failure stays in the serializer.
         System.err.println("CT_Group");
         System.err.println(ex);
         throw new RuntimeException("CT_Group", ex);
      }
   }

}

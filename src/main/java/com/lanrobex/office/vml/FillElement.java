/*
 * Holds the attribute values of one VML fill element plus its child elements, and writes them out
 * as XML through an XmlPull serializer. Callers set the public fields and fill the children list,
 * then call writeTo. It opens the element in the VML namespace, emits one attribute for each field
 * that is not null, lets every child write itself, and closes the element.
 */
package com.lanrobex.office.vml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.vml2.Fill;

public class FillElement extends XmlElement {
   public Fill fillImage;
   public java.lang.String id;
   public java.lang.String type;
   public String on;
   public java.lang.String color;
   public java.lang.String opacity;
   public java.lang.String color2;
   public java.lang.String src;
   public String href;
   public String althref;
   public java.lang.String size;
   public java.lang.String origin;
   public java.lang.String position;
   public java.lang.String aspect;
   public java.lang.String colors;
   /**
    * angle is written with BigDecimal.toString, so a value built from "90" comes out as "90",
    * while one built from "1E2" comes out as "1E+2".
    */
   public java.math.BigDecimal angle;
   public java.lang.String alignShape;
   public java.lang.String focus;
   public java.lang.String focusSize;
   public java.lang.String focusPosition;
   public java.lang.String method;
   public String detectMouseClick;
   public java.lang.String title;
   public java.lang.String opacity2;
   public java.lang.String recolor;
   public java.lang.String rotate;
   public String relationshipId;
   public String relationId;

   /**
    * Children are written between the start and end tags in list order, and each one is written
    * under its own tag field.
    */
   public List<XmlElement> children = new LinkedList<XmlElement>();

   /**
    * Serialises other, not this: other is cast to FillElement, so any other element type raises a
    * ClassCastException that the catch below absorbs. tagname becomes the local name in the VML
    * namespace, so the parent decides which tag these fields appear under.
    */
   @Override
   public final void writeTo(XmlElement other, XmlSerializer serializer, String tagname) {
      try {
         FillElement el = (FillElement) other;
         // Flushing first writes out any pending output, including the closing '>' of a parent
         // start tag that is still open, before this element starts.
         serializer.flush();
         serializer.startTag("urn:schemas-microsoft-com:vml", tagname);
         // All attributes come before the children loop because an XmlPull serializer accepts
         // attributes only until content has been written into the element. Plain names use the
         // empty namespace, while href, althref, detectmouseclick, title, opacity2 and relid go
         // into the Office namespace.
         if (el.id != null)
            serializer.attribute("", "id", el.id.toString());
         if (el.type != null)
            serializer.attribute("", "type", el.type.toString());
         if (el.on != null)
            serializer.attribute("", "on", el.on.toString());
         if (el.color != null)
            serializer.attribute("", "color", el.color.toString());
         if (el.opacity != null)
            serializer.attribute("", "opacity", el.opacity.toString());
         if (el.color2 != null)
            serializer.attribute("", "color2", el.color2.toString());
         if (el.src != null)
            serializer.attribute("", "src", el.src.toString());
         if (el.href != null)
            serializer.attribute("urn:schemas-microsoft-com:office:office", "href", el.href.toString());
         if (el.althref != null)
            serializer.attribute("urn:schemas-microsoft-com:office:office", "althref", el.althref.toString());
         if (el.size != null)
            serializer.attribute("", "size", el.size.toString());
         if (el.origin != null)
            serializer.attribute("", "origin", el.origin.toString());
         if (el.position != null)
            serializer.attribute("", "position", el.position.toString());
         if (el.aspect != null)
            serializer.attribute("", "aspect", el.aspect.toString());
         if (el.colors != null)
            serializer.attribute("", "colors", el.colors.toString());
         if (el.angle != null)
            serializer.attribute("", "angle", el.angle.toString());
         // Field names map to lower-case attribute names here and below; for example, alignShape
         // is written as alignshape and focusPosition as focusposition.
         if (el.alignShape != null)
            serializer.attribute("", "alignshape", el.alignShape.toString());
         if (el.focus != null)
            serializer.attribute("", "focus", el.focus.toString());
         if (el.focusSize != null)
            serializer.attribute("", "focussize", el.focusSize.toString());
         if (el.focusPosition != null)
            serializer.attribute("", "focusposition", el.focusPosition.toString());
         if (el.method != null)
            serializer.attribute("", "method", el.method.toString());
         if (el.detectMouseClick != null)
            serializer.attribute("urn:schemas-microsoft-com:office:office", "detectmouseclick", el.detectMouseClick.toString());
         if (el.title != null)
            serializer.attribute("urn:schemas-microsoft-com:office:office", "title", el.title.toString());
         if (el.opacity2 != null)
            serializer.attribute("urn:schemas-microsoft-com:office:office", "opacity2", el.opacity2.toString());
         if (el.recolor != null)
            serializer.attribute("", "recolor", el.recolor.toString());
         if (el.rotate != null)
            serializer.attribute("", "rotate", el.rotate.toString());
         // relationshipId goes out as "id" in the relationships namespace. This is separate from
         // relationId, which is written as "relid".
         if (el.relationshipId != null)
            serializer.attribute("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id", el.relationshipId.toString());
         if (el.relationId != null)
            serializer.attribute("urn:schemas-microsoft-com:office:office", "relid", el.relationId.toString());
         // Children are written after every attribute, in list order, each under the tag it
         // carries.
         for (XmlElement childElement : el.children) {
            childElement.writeTo(childElement, serializer, childElement.tag);
         }
         serializer.endTag("urn:schemas-microsoft-com:vml", tagname);
      } catch (Exception ex) {
         // Errors are printed with the schema type name and then swallowed, not rethrown, so the
         // caller keeps writing after whatever this element had already emitted.
         System.err.println("CT_Fill");
         System.err.println(ex);
      }
   }

}

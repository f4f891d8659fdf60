/*
 * Writes one VML handle element: a start tag in the VML namespace, its nine optional string
 * attributes (all unqualified and each written only when set), then its children in order, then
 * the end tag.
 */
package com.lanrobex.office.vml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class HandleElement extends XmlElement {
   public java.lang.String position;
   public java.lang.String polar;
   public java.lang.String map;
   public java.lang.String invX;
   public java.lang.String invY;
   /**
    * Written as the attribute switch, which is a Java keyword and so cannot name the field.
    */
   public java.lang.String switch2;
   public java.lang.String xRange;
   public java.lang.String yRange;
   public java.lang.String radiusRange;
   private List<XmlElement> children = new LinkedList<XmlElement>();

   @Override
   public final void writeTo(XmlElement other, XmlSerializer serializer, String tagname) {
      try {
         HandleElement el = (HandleElement) other;
         // Flushing closes any still-open parent start tag and writes out pending output before
         // this element begins.
         serializer.flush();
         serializer.startTag("urn:schemas-microsoft-com:vml", tagname);
         if (el.position != null)
            serializer.attribute("", "position", el.position.toString());
         if (el.polar != null)
            serializer.attribute("", "polar", el.polar.toString());
         if (el.map != null)
            serializer.attribute("", "map", el.map.toString());
         // Attribute names are the lower-cased field names; for example, invX becomes invx and
         // radiusRange becomes radiusrange.
         if (el.invX != null)
            serializer.attribute("", "invx", el.invX.toString());
         if (el.invY != null)
            serializer.attribute("", "invy", el.invY.toString());
         if (el.switch2 != null)
            serializer.attribute("", "switch", el.switch2.toString());
         if (el.xRange != null)
            serializer.attribute("", "xrange", el.xRange.toString());
         if (el.yRange != null)
            serializer.attribute("", "yrange", el.yRange.toString());
         if (el.radiusRange != null)
            serializer.attribute("", "radiusrange", el.radiusRange.toString());
         // Children come only after every attribute, since the serializer rejects attributes once
         // content has started.
         for (XmlElement childElement : el.children) {
            childElement.writeTo(childElement, serializer, childElement.tag);
         }
         serializer.endTag("urn:schemas-microsoft-com:vml", tagname);
      } catch (Exception ex) {
         // The exception is printed with the schema type name and is not rethrown.
         System.err.println("CT_H");
         System.err.println(ex);
      }
   }

}

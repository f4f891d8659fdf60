/*
 * Writes one VML handles element with no attributes, containing each entry of children written
 * under its own tag, in list order.
 */
package com.lanrobex.office.vml;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class HandlesElement extends XmlElement {
   public List<HandleElement> handles = new ArrayList<HandleElement>();
   /**
    * This is the list writeTo emits, in order, each child under its own tag.
    */
   public List<XmlElement> children = new LinkedList<XmlElement>();

   @Override
   public final void writeTo(XmlElement other, XmlSerializer serializer, String tagname) {
      try {
         HandlesElement el = (HandlesElement) other;
         serializer.flush();
         serializer.startTag("urn:schemas-microsoft-com:vml", tagname);
         for (XmlElement childElement : el.children) {
            childElement.writeTo(childElement, serializer, childElement.tag);
         }
         serializer.endTag("urn:schemas-microsoft-com:vml", tagname);
      } catch (Exception ex) {
         // Failures print the schema type name and the exception, and are not rethrown.
         System.err.println("CT_Handles");
         System.err.println(ex);
      }
   }

}

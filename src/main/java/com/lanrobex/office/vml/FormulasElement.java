/*
 * Writes one VML formulas element: a start tag in the VML namespace with no attributes, then each
 * entry of children in order, then the end tag.
 */
package com.lanrobex.office.vml;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class FormulasElement extends XmlElement {
   /**
    * Children are written between the start and end tags in list order, each under its own tag.
    */
   public List<XmlElement> children = new LinkedList<XmlElement>();
   public List<VmlFormula> formulas = new ArrayList<VmlFormula>();

   @Override
   public final void writeTo(XmlElement other, XmlSerializer serializer, String tagname) {
      try {
         FormulasElement el = (FormulasElement) other;
         serializer.flush();
         serializer.startTag("urn:schemas-microsoft-com:vml", tagname);
         for (XmlElement childElement : el.children) {
            childElement.writeTo(childElement, serializer, childElement.tag);
         }
         serializer.endTag("urn:schemas-microsoft-com:vml", tagname);
      } catch (Exception ex) {
         // Failures print the schema type name and the exception, and are not rethrown.
         System.err.println("CT_Formulas");
         System.err.println(ex);
      }
   }

}

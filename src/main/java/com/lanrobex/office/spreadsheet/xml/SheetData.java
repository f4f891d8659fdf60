/*
 * Writes an attribute-less wrapper element. Callers fill its public children list directly, and
 * writeTo writes that list in order, each child under its own tag.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class SheetData extends XmlElement {
  public List<XmlElement> children = new LinkedList<XmlElement>();

  @Override
  public final void writeTo(XmlElement e, XmlSerializer serializer, String tag) {
    try {
      final SheetData that = (SheetData) e;
      serializer.startTag(null, tag);

      for (XmlElement child : that.children) {
        child.writeTo(child, serializer, child.tag);
      }

      serializer.endTag(null, tag);
    } catch (Exception ex) {
      // Errors go to stderr and are swallowed.
      System.err.println("CT_SheetData");
      System.err.println(ex);
    }
  }

}

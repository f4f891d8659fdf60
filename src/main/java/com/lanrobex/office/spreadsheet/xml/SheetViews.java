/*
 * Writes an attribute-less wrapper whose public children list callers fill directly. writeTo emits
 * each child in list order under the child's own tag.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class SheetViews extends XmlElement {
  public List<XmlElement> children = new LinkedList<XmlElement>();

  @Override
  public final void writeTo(XmlElement e, XmlSerializer serializer, String tag) {
    try {
      final SheetViews that = (SheetViews) e;
      serializer.startTag(null, tag);

      for (XmlElement child : that.children) {
        child.writeTo(child, serializer, child.tag);
      }

      serializer.endTag(null, tag);
    } catch (Exception ex) {
      // Exceptions are logged to stderr and not rethrown.
      System.err.println("CT_SheetViews");
      System.err.println(ex);
    }
  }

}

/*
 * Writes an attribute-less container for its public children list, emitting each child in list
 * order under the child's own tag.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class Sheets extends XmlElement {
  public List<XmlElement> children = new LinkedList<XmlElement>();

  @Override
  public final void writeTo(XmlElement e, XmlSerializer serializer, String tag) {
    try {
      final Sheets that = (Sheets) e;
      serializer.startTag(null, tag);

      for (XmlElement child : that.children) {
        child.writeTo(child, serializer, child.tag);
      }

      serializer.endTag(null, tag);
    } catch (Exception ex) {
      System.err.println("CT_Sheets");
      System.err.println(ex);
      // After logging, the failure is rethrown as a RuntimeException, so it reaches the caller
      // just as in Sheet.
      throw new RuntimeException("CT_Sheets", ex);
    }
  }

}

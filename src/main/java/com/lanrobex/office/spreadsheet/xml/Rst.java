/*
 * Writes an element with no attributes that wraps its children. addChild appends them, and writeTo
 * emits them in insertion order under their own tags.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class Rst extends XmlElement {
  private List<XmlElement> children = new LinkedList<XmlElement>();

  public final void addChild(XmlElement e) {
    children.add(e);
  }

  @Override
  public final void writeTo(XmlElement e, XmlSerializer serializer, String tag) {
    try {
      final Rst that = (Rst) e;
      serializer.startTag(null, tag);

      for (XmlElement child : that.children) {
        child.writeTo(child, serializer, child.tag);
      }

      serializer.endTag(null, tag);
    } catch (Exception ex) {
      // A failure is logged to stderr and not rethrown.
      System.err.println("CT_Rst");
      System.err.println(ex);
    }
  }

}

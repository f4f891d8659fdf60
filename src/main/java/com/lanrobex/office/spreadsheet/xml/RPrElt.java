/*
 * Writes an attribute-less element that only wraps children. addChild appends to a list that
 * writeTo walks in order, passing each child its own tag.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class RPrElt extends XmlElement {
  private List<XmlElement> children = new LinkedList<XmlElement>();

  public final void addChild(XmlElement e) {
    children.add(e);
  }

  @Override
  public final void writeTo(XmlElement e, XmlSerializer serializer, String tag) {
    try {
      final RPrElt that = (RPrElt) e;
      serializer.startTag(null, tag);

      for (XmlElement child : that.children) {
        child.writeTo(child, serializer, child.tag);
      }

      serializer.endTag(null, tag);
    } catch (Exception ex) {
      System.err.println("CT_RPrElt");
      System.err.println(ex);
    }
  }

}

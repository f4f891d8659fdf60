/*
 * Serializes a pattern fill: an optional patternType attribute, then the children added through
 * addChild, in insertion order.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class PatternFill extends XmlElement {
  public String patternType;

  private List<XmlElement> children = new LinkedList<XmlElement>();

  /**
   * Appends with no checks. A null child makes writeTo throw NullPointerException, which is then
   * only logged.
   */
  public final void addChild(XmlElement e) {
    children.add(e);
  }

  @Override
  public final void writeTo(XmlElement e, XmlSerializer serializer, String tag) {
    try {
      final PatternFill that = (PatternFill) e;
      serializer.startTag(null, tag);

      // patternType is optional and is written only when it has been set.
      if (that.patternType != null) {
        serializer.attribute("", "patternType", that.patternType.toString());
      }

      // Each child writes itself under its own tag field.
      for (XmlElement child : that.children) {
        child.writeTo(child, serializer, child.tag);
      }

      serializer.endTag(null, tag);
    } catch (Exception ex) {
      System.err.println("CT_PatternFill");
      System.err.println(ex);
    }
  }
}

/*
 * Serializes a single element whose only attribute, ref, is written as given when non-null,
 * followed by any children.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class SheetDimension extends XmlElement {
  /**
   * ref has no default and is passed through unchanged, with no check on its format.
   */
  public String ref;

  private List<XmlElement> children = new LinkedList<XmlElement>();

  @Override
  public final void writeTo(XmlElement e, XmlSerializer serializer, String tag) {
    try {
      final SheetDimension that = (SheetDimension) e;
      serializer.startTag(null, tag);

      if (ref != null) {
        serializer.attribute("", "ref", that.ref.toString());
      }

      for (XmlElement child : that.children) {
        child.writeTo(child, serializer, child.tag);
      }

      serializer.endTag(null, tag);
    } catch (Exception ex) {
      // Exceptions are printed to stderr and swallowed.
      System.err.println("CT_SheetDimension");
      System.err.println(ex);
    }
  }

}

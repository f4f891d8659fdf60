/*
 * Serializes page margins as one element. Each of the six optional Double values becomes an
 * attribute only when set, and any children follow.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class PageMargins extends XmlElement {
  public Double left;

  public Double right;

  public Double top;

  public Double bottom;

  public Double header;

  public Double footer;

  private List<XmlElement> children = new LinkedList<XmlElement>();

  @Override
  public final void writeTo(XmlElement e, XmlSerializer serializer, String tag) {
    try {
      final PageMargins that = (PageMargins) e;
      serializer.startTag(null, tag);

      // Double.toString decides the text: 0.75 gives "0.75", 1.0 gives "1.0", and 0.0001 gives
      // "1.0E-4" in scientific notation.
      if (left != null) {
        serializer.attribute("", "left", that.left.toString());
      }
      if (right != null) {
        serializer.attribute("", "right", that.right.toString());
      }
      if (top != null) {
        serializer.attribute("", "top", that.top.toString());
      }
      if (bottom != null) {
        serializer.attribute("", "bottom", that.bottom.toString());
      }
      if (header != null) {
        serializer.attribute("", "header", that.header.toString());
      }
      if (footer != null) {
        serializer.attribute("", "footer", that.footer.toString());
      }

      for (XmlElement child : that.children) {
        child.writeTo(child, serializer, child.tag);
      }

      serializer.endTag(null, tag);
    } catch (Exception ex) {
      System.err.println("CT_PageMargins");
      System.err.println(ex);
    }
  }

}

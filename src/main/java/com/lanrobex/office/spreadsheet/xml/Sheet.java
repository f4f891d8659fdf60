/*
 * Serializes one sheet entry. name, sheetId, state and the relationship id become attributes when
 * non-null, then any children follow.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.ooxml.converter.Converter;

public final class Sheet extends XmlElement {
  public String name;

  public Long sheetId;

  /**
   * state starts from the converter's parse of "visible", so it is written whenever that parsed
   * value or a later assignment is non-null.
   */
  public String state = Converter.STRING_CONVERTER.parse("visible");

  public String rId;

  private List<XmlElement> children = new LinkedList<XmlElement>();

  @Override
  public final void writeTo(XmlElement e, XmlSerializer serializer, String tag) {
    try {
      final Sheet that = (Sheet) e;
      serializer.startTag(null, tag);

      if (name != null) {
        serializer.attribute("", "name", that.name.toString());
      }
      if (sheetId != null) {
        serializer.attribute("", "sheetId", that.sheetId.toString());
      }
      if (state != null) {
        serializer.attribute("", "state", that.state.toString());
      }
      if (rId != null) {
        // "r:id" is passed as a literal attribute name under the empty namespace, not resolved
        // through a namespace URI.
        serializer.attribute("", "r:id", that.rId.toString());
      }

      for (XmlElement child : that.children) {
        child.writeTo(child, serializer, child.tag);
      }

      serializer.endTag(null, tag);
    } catch (Exception ex) {
      System.err.println("CT_Sheet");
      System.err.println(ex);
      // Unlike most siblings, this catch rethrows after logging, wrapping the error in a
      // RuntimeException that reaches the caller.
      throw new RuntimeException("CT_Sheet", ex);
    }
  }

}

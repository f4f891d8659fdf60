/*
 * Writes one element named by tag with up to six attributes in a fixed order. A null field is left
 * out, and any other field is written with toString. Serializer failures are printed and then
 * rethrown.
 */
package com.lanrobex.office.spreadsheet.xml;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/** How a sheet is printed: paper, orientation, scale and fit. Each null attribute is left out. */
public final class PageSetup extends XmlElement {
  public Long paperSize;
  public Long scale;
  public Long fitToWidth;
  public Long fitToHeight;
  public String orientation;
  public Long copies;

  @Override
  public final void writeTo(XmlElement e, XmlSerializer serializer, String tag) {
    try {
      serializer.startTag(null, tag);
      // names and values must stay in the same order, because the i-th name labels the i-th value.
      // With scale = 80 and every other field null, only scale="80" is written.
      String[] names = { "paperSize", "scale", "fitToWidth", "fitToHeight", "orientation", "copies" };
      Object[] values = { paperSize, scale, fitToWidth, fitToHeight, orientation, copies };
      for (int i = 0; i < names.length; i++) {
        if (values[i] != null) {
          serializer.attribute("", names[i], values[i].toString());
        }
      }
      serializer.endTag(null, tag);
    } catch (Exception ex) {
      System.err.println("CT_PageSetup");
      System.err.println(ex);
      // The failure is wrapped in an unchecked exception, so the caller sees it.
      throw new RuntimeException("CT_PageSetup", ex);
    }
  }
}

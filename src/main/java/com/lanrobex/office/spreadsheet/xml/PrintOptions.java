/*
 * Serializes print options as one element with up to five boolean attributes, followed by any
 * children. Each flag is read from this instance, and the result goes to the caller's serializer
 * under the caller's tag.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.ooxml.converter.Converter;

public final class PrintOptions extends XmlElement {
  /**
   * The flags start from values parsed by the shared boolean converter. Assigning null to any flag
   * removes its attribute from the output.
   */
  public Boolean horizontalCentered = Converter.BOOLEAN_CONVERTER.parse("false");

  public Boolean verticalCentered = Converter.BOOLEAN_CONVERTER.parse("false");

  public Boolean headings = Converter.BOOLEAN_CONVERTER.parse("false");

  public Boolean gridLines = Converter.BOOLEAN_CONVERTER.parse("false");

  public Boolean gridLinesSet = Converter.BOOLEAN_CONVERTER.parse("true");

  private List<XmlElement> children = new LinkedList<XmlElement>();

  @Override
  public final void writeTo(XmlElement e, XmlSerializer serializer, String tag) {
    try {
      final PrintOptions that = (PrintOptions) e;
      serializer.startTag(null, tag);

      // A flag is written as "1" only when it is true; gridLinesSet, whose default is true, also as
      // "0" when false. A null flag produces no attribute at all. With the defaults, only
      // gridLinesSet="1" is emitted.
      if (horizontalCentered != null && horizontalCentered) {
        serializer.attribute("", "horizontalCentered", "1");
      }
      if (verticalCentered != null && verticalCentered) {
        serializer.attribute("", "verticalCentered", "1");
      }
      if (headings != null && headings) {
        serializer.attribute("", "headings", "1");
      }
      if (gridLines != null && gridLines) {
        serializer.attribute("", "gridLines", "1");
      }
      if (gridLinesSet != null) {
        serializer.attribute("", "gridLinesSet", gridLinesSet ? "1" : "0");
      }

      // Children are written in list order, each under its own tag, after all attributes are set.
      for (XmlElement child : that.children) {
        child.writeTo(child, serializer, child.tag);
      }

      serializer.endTag(null, tag);
    } catch (Exception ex) {
      // A failure is printed to stderr and swallowed. If it happens after startTag, the element is
      // left open in the serializer's output.
      System.err.println("CT_PrintOptions");
      System.err.println(ex);
    }
  }

}

/*
 * Serializes sheet-wide format properties in the fixed order of the if-statements below, followed
 * by any children. Numeric fields become attributes whenever non-null; boolean flags appear only
 * when true.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.ooxml.converter.Converter;

public final class SheetFormatPr extends XmlElement {
  /**
   * baseColWidth, outlineLevelRow and outlineLevelCol get parsed defaults. They are written even
   * if never assigned, unless the parsed value or a later assignment is null.
   */
  public Long baseColWidth = Converter.LONG_CONVERTER.parse("8");

  /**
   * The two default sizes have no initial value and are omitted until set. Once set,
   * Double.toString writes them, so 15.0 becomes "15.0" and 8.43 becomes "8.43".
   */
  public Double defaultColWidth;

  public Double defaultRowHeight;

  public Boolean customHeight = Converter.BOOLEAN_CONVERTER.parse("false");

  public Boolean zeroHeight = Converter.BOOLEAN_CONVERTER.parse("false");

  public Boolean thickTop = Converter.BOOLEAN_CONVERTER.parse("false");

  public Boolean thickBottom = Converter.BOOLEAN_CONVERTER.parse("false");

  public Short outlineLevelRow = Converter.SHORT_CONVERTER.parse("0");

  public Short outlineLevelCol = Converter.SHORT_CONVERTER.parse("0");

  private List<XmlElement> children = new LinkedList<XmlElement>();

  @Override
  public final void writeTo(XmlElement e, XmlSerializer serializer, String tag) {
    try {
      final SheetFormatPr that = (SheetFormatPr) e;
      serializer.startTag(null, tag);

      if (baseColWidth != null) {
        serializer.attribute("", "baseColWidth", that.baseColWidth.toString());
      }
      if (defaultColWidth != null) {
        serializer.attribute("", "defaultColWidth", that.defaultColWidth.toString());
      }
      if (defaultRowHeight != null) {
        serializer.attribute("", "defaultRowHeight", that.defaultRowHeight.toString());
      }
      // Each of these four flags yields "1" when true, and no attribute for false or null.
      if (customHeight != null && customHeight) {
        serializer.attribute("", "customHeight", "1");
      }
      if (zeroHeight != null && zeroHeight) {
        serializer.attribute("", "zeroHeight", "1");
      }
      if (thickTop != null && thickTop) {
        serializer.attribute("", "thickTop", "1");
      }
      if (thickBottom != null && thickBottom) {
        serializer.attribute("", "thickBottom", "1");
      }
      if (outlineLevelRow != null) {
        // Short.toString writes the level in plain decimal, so a level of 2 becomes "2".
        serializer.attribute("", "outlineLevelRow", that.outlineLevelRow.toString());
      }
      if (outlineLevelCol != null) {
        serializer.attribute("", "outlineLevelCol", that.outlineLevelCol.toString());
      }

      for (XmlElement child : that.children) {
        child.writeTo(child, serializer, child.tag);
      }

      serializer.endTag(null, tag);
    } catch (Exception ex) {
      // Failures are logged to stderr and swallowed, which can leave the start tag open.
      System.err.println("CT_SheetFormatPr");
      System.err.println(ex);
    }
  }

}

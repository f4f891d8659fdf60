/*
 * Serializes one row element: attributes from this row's fields in a fixed order, then the public
 * children in list order, then the closing tag. Numeric and string fields are written whenever
 * non-null. Boolean flags appear only when true, as "1".
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.ooxml.converter.Converter;

public final class Row extends XmlElement {
  public Long r;

  public String spans;

  /**
   * s and outlineLevel get parsed defaults, so they are written even if never assigned, as long as
   * the parse yields a value. Set either to null to omit its attribute.
   */
  public Long s = Converter.LONG_CONVERTER.parse("0");

  public Boolean customFormat = Converter.BOOLEAN_CONVERTER.parse("false");

  /**
   * ht is written with Double.toString, so a height of 15.0 appears as "15.0".
   */
  public Double ht;

  public Boolean hidden = Converter.BOOLEAN_CONVERTER.parse("false");

  public Boolean customHeight = Converter.BOOLEAN_CONVERTER.parse("false");

  public Short outlineLevel = Converter.SHORT_CONVERTER.parse("0");

  public Boolean collapsed = Converter.BOOLEAN_CONVERTER.parse("false");

  public Boolean thickTop = Converter.BOOLEAN_CONVERTER.parse("false");

  public Boolean thickBot = Converter.BOOLEAN_CONVERTER.parse("false");

  public Boolean ph = Converter.BOOLEAN_CONVERTER.parse("false");

  /**
   * The list is public, so callers fill the row directly. Any change made before writeTo shows up
   * in the output.
   */
  public List<XmlElement> children = new LinkedList<XmlElement>();

  @Override
  public final void writeTo(XmlElement e, XmlSerializer serializer, String tag) {
    try {
      final Row that = (Row) e;
      serializer.startTag(null, tag);

      if (r != null) {
        serializer.attribute("", "r", that.r.toString());
      }
      if (spans != null) {
        serializer.attribute("", "spans", that.spans.toString());
      }
      if (s != null) {
        serializer.attribute("", "s", that.s.toString());
      }
      // For each flag, false and null produce the same output, so no flag here is ever written as
      // "0".
      if (customFormat != null && customFormat) {
        serializer.attribute("", "customFormat", "1");
      }
      if (ht != null) {
        serializer.attribute("", "ht", that.ht.toString());
      }
      if (hidden != null && hidden) {
        serializer.attribute("", "hidden", "1");
      }
      if (customHeight != null && customHeight) {
        serializer.attribute("", "customHeight", "1");
      }
      if (outlineLevel != null) {
        serializer.attribute("", "outlineLevel", that.outlineLevel.toString());
      }
      if (collapsed != null && collapsed) {
        serializer.attribute("", "collapsed", "1");
      }
      if (thickTop != null && thickTop) {
        serializer.attribute("", "thickTop", "1");
      }
      if (thickBot != null && thickBot) {
        serializer.attribute("", "thickBot", "1");
      }
      if (ph != null && ph) {
        serializer.attribute("", "ph", "1");
      }

      for (XmlElement child : that.children) {
        child.writeTo(child, serializer, child.tag);
      }

      serializer.endTag(null, tag);
    } catch (Exception ex) {
      // Unlike its siblings, this catch prints the full stack trace, but it still swallows the
      // exception.
      ex.printStackTrace();
    }
  }

}

/*
 * Serializes a workbook view element. writeTo opens the caller's tag, adds one attribute for each
 * non-null field in a fixed order, writes any children and then closes the tag. Boolean flags are
 * written as "1" or "0", except minimized, which appears only when true. Strings and numbers are
 * written through toString.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.ooxml.converter.Converter;

public final class BookView extends XmlElement {
  /**
   * These defaults are parsed from literal text by the shared converters each time an instance is
   * built. Their attributes are therefore written without any assignment whenever the parse yields
   * a value.
   */
  public String visibility = Converter.STRING_CONVERTER.parse("visible");

  public Boolean minimized = Converter.BOOLEAN_CONVERTER.parse("false");

  public Boolean showHorizontalScroll = Converter.BOOLEAN_CONVERTER.parse("true");

  public Boolean showVerticalScroll = Converter.BOOLEAN_CONVERTER.parse("true");

  public Boolean showSheetTabs = Converter.BOOLEAN_CONVERTER.parse("true");

  /**
   * xWindow, yWindow, windowWidth and windowHeight have no default, so their attributes are left
   * out until a value is assigned.
   */
  public Integer xWindow;

  public Integer yWindow;

  public Long windowWidth;

  public Long windowHeight;

  public Long tabRatio = Converter.LONG_CONVERTER.parse("600");

  public Long firstSheet = Converter.LONG_CONVERTER.parse("0");

  public Long activeTab = Converter.LONG_CONVERTER.parse("0");

  public Boolean autoFilterDateGrouping = Converter.BOOLEAN_CONVERTER.parse("true");

  private List<XmlElement> children = new LinkedList<XmlElement>();

  @Override
  public final void writeTo(XmlElement e, XmlSerializer serializer, String tag) {
    try {
      // The cast assumes e is a BookView. Any other element throws ClassCastException, which the
      // catch below logs instead of passing on.
      final BookView that = (BookView) e;
      serializer.startTag(null, tag);

      if (visibility != null) {
        serializer.attribute("", "visibility", that.visibility.toString());
      }
      // False and null give the same result here: no minimized attribute at all.
      if (minimized != null && minimized) {
        serializer.attribute("", "minimized", "1");
      }
      if (showHorizontalScroll != null) {
        serializer.attribute("", "showHorizontalScroll", showHorizontalScroll ? "1" : "0");
      }
      if (showVerticalScroll != null) {
        serializer.attribute("", "showVerticalScroll", showVerticalScroll ? "1" : "0");
      }
      if (showSheetTabs != null) {
        serializer.attribute("", "showSheetTabs", showSheetTabs ? "1" : "0");
      }
      if (xWindow != null) {
        serializer.attribute("", "xWindow", that.xWindow.toString());
      }
      if (yWindow != null) {
        serializer.attribute("", "yWindow", that.yWindow.toString());
      }
      if (windowWidth != null) {
        serializer.attribute("", "windowWidth", that.windowWidth.toString());
      }
      if (windowHeight != null) {
        serializer.attribute("", "windowHeight", that.windowHeight.toString());
      }
      if (tabRatio != null) {
        serializer.attribute("", "tabRatio", that.tabRatio.toString());
      }
      if (firstSheet != null) {
        serializer.attribute("", "firstSheet", that.firstSheet.toString());
      }
      if (activeTab != null) {
        serializer.attribute("", "activeTab", that.activeTab.toString());
      }
      // Setting a flag to false writes "0".
      if (autoFilterDateGrouping != null) {
        serializer.attribute("", "autoFilterDateGrouping", autoFilterDateGrouping ? "1" : "0");
      }

      // Children come after every attribute because the serializer accepts attributes only while
      // the start tag is still open.
      for (XmlElement child : that.children) {
        child.writeTo(child, serializer, child.tag);
      }

      serializer.endTag(null, tag);
    } catch (Exception ex) {
      System.err.println("CT_BookView");
      System.err.println(ex);
    }
  }

}

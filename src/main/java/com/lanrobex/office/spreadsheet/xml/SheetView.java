/*
 * Serializes one sheet view element under the caller's tag. Attributes come in this order: eleven
 * boolean flags, the view name, the top-left cell, a color id, four zoom values and a workbook
 * view id. Any children follow them. Every value is read from this instance, and strings and
 * numbers are written with toString when non-null.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.ooxml.converter.Converter;

public final class SheetView extends XmlElement {
  /**
   * windowProtection, showFormulas, rightToLeft and tabSelected appear only when true, so false
   * and null both leave them out.
   */
  public Boolean windowProtection = Converter.BOOLEAN_CONVERTER.parse("false");

  public Boolean showFormulas = Converter.BOOLEAN_CONVERTER.parse("false");

  /**
   * Flags that default to true are written as "1". Setting one to false writes the attribute
   * as "0".
   */
  public Boolean showGridLines = Converter.BOOLEAN_CONVERTER.parse("true");

  public Boolean showRowColHeaders = Converter.BOOLEAN_CONVERTER.parse("true");

  public Boolean showZeros = Converter.BOOLEAN_CONVERTER.parse("true");

  public Boolean rightToLeft = Converter.BOOLEAN_CONVERTER.parse("false");

  public Boolean tabSelected = Converter.BOOLEAN_CONVERTER.parse("false");

  public Boolean showRuler = Converter.BOOLEAN_CONVERTER.parse("true");

  public Boolean showOutlineSymbols = Converter.BOOLEAN_CONVERTER.parse("true");

  public Boolean defaultGridColor = Converter.BOOLEAN_CONVERTER.parse("true");

  public Boolean showWhiteSpace = Converter.BOOLEAN_CONVERTER.parse("true");

  /**
   * view is written as whatever string it holds; nothing restricts it to particular names.
   */
  public String view = Converter.STRING_CONVERTER.parse("normal");

  /**
   * topLeftCell and workbookViewId have no default and are written only after they are assigned.
   */
  public String topLeftCell;

  /**
   * colorId and the four zoom fields are initialized by parsing decimal text through the shared
   * long converter. They are written on every call unless that value or a later assignment is
   * null.
   */
  public Long colorId = Converter.LONG_CONVERTER.parse("64");

  /**
   * With zoomScale set to 150L, the output is zoomScale="150". Long.toString adds no unit and no
   * sign for positive values.
   */
  public Long zoomScale = Converter.LONG_CONVERTER.parse("100");

  public Long zoomScaleNormal = Converter.LONG_CONVERTER.parse("0");

  public Long zoomScaleSheetLayoutView = Converter.LONG_CONVERTER.parse("0");

  public Long zoomScalePageLayoutView = Converter.LONG_CONVERTER.parse("0");

  public Long workbookViewId;

  private List<XmlElement> children = new LinkedList<XmlElement>();

  @Override
  public final void writeTo(XmlElement e, XmlSerializer serializer, String tag) {
    try {
      // The cast requires e to be a SheetView. A mismatch throws ClassCastException, which the
      // catch logs.
      final SheetView that = (SheetView) e;
      serializer.startTag(null, tag);

      // Boolean attributes are written in this fixed order, as "1" when true; flags that default
      // to true are also written as "0" when false.
      if (windowProtection != null && windowProtection) {
        serializer.attribute("", "windowProtection", "1");
      }
      if (showFormulas != null && showFormulas) {
        serializer.attribute("", "showFormulas", "1");
      }
      if (showGridLines != null) {
        serializer.attribute("", "showGridLines", showGridLines ? "1" : "0");
      }
      if (showRowColHeaders != null) {
        serializer.attribute("", "showRowColHeaders", showRowColHeaders ? "1" : "0");
      }
      if (showZeros != null) {
        serializer.attribute("", "showZeros", showZeros ? "1" : "0");
      }
      if (rightToLeft != null && rightToLeft) {
        serializer.attribute("", "rightToLeft", "1");
      }
      if (tabSelected != null && tabSelected) {
        serializer.attribute("", "tabSelected", "1");
      }
      if (showRuler != null) {
        serializer.attribute("", "showRuler", showRuler ? "1" : "0");
      }
      if (showOutlineSymbols != null) {
        serializer.attribute("", "showOutlineSymbols", showOutlineSymbols ? "1" : "0");
      }
      if (defaultGridColor != null) {
        serializer.attribute("", "defaultGridColor", defaultGridColor ? "1" : "0");
      }
      if (showWhiteSpace != null) {
        serializer.attribute("", "showWhiteSpace", showWhiteSpace ? "1" : "0");
      }
      if (view != null) {
        serializer.attribute("", "view", that.view.toString());
      }
      if (topLeftCell != null) {
        serializer.attribute("", "topLeftCell", that.topLeftCell.toString());
      }
      if (colorId != null) {
        serializer.attribute("", "colorId", that.colorId.toString());
      }
      if (zoomScale != null) {
        serializer.attribute("", "zoomScale", that.zoomScale.toString());
      }
      if (zoomScaleNormal != null) {
        serializer.attribute("", "zoomScaleNormal", that.zoomScaleNormal.toString());
      }
      if (zoomScaleSheetLayoutView != null) {
        serializer.attribute("", "zoomScaleSheetLayoutView", that.zoomScaleSheetLayoutView.toString());
      }
      if (zoomScalePageLayoutView != null) {
        serializer.attribute("", "zoomScalePageLayoutView", that.zoomScalePageLayoutView.toString());
      }
      if (workbookViewId != null) {
        serializer.attribute("", "workbookViewId", that.workbookViewId.toString());
      }

      // Children are written only after all attributes because the serializer accepts attributes
      // only while the start tag is still open.
      for (XmlElement child : that.children) {
        child.writeTo(child, serializer, child.tag);
      }

      serializer.endTag(null, tag);
    } catch (Exception ex) {
      // A failure is printed to stderr and swallowed. Output already written stays in the
      // serializer, and the element may remain unclosed.
      System.err.println("CT_SheetView");
      System.err.println(ex);
    }
  }

}

package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.ooxml.converter.Converter;

public final class PhoneticPr extends XmlElement {
  public Long fontId;

  /**
   * type and alignment default to "noConversion" and "left", so they are present unless set to
   * null.
   */
  public String type = Converter.STRING_CONVERTER.parse("noConversion");

  public String alignment = Converter.STRING_CONVERTER.parse("left");

  private List<XmlElement> children = new LinkedList<XmlElement>();

  @Override
  public final void writeTo(XmlElement e, XmlSerializer serializer, String tag) {
    try {
      final PhoneticPr that = (PhoneticPr) e;
      // fontId is required and has no default: unset, toString throws before the tag is opened.
      // type and alignment are written unconditionally; a null value there throws inside the try
      // and is only logged to stderr.
      String fontId = that.fontId.toString();
      serializer.startTag(null, tag);
      serializer.attribute("", "fontId", fontId);
      serializer.attribute("", "type", that.type.toString());
      serializer.attribute("", "alignment", that.alignment.toString());

      for (XmlElement child : that.children) {
        child.writeTo(child, serializer, child.tag);
      }

      serializer.endTag(null, tag);
    } catch (Exception ex) {
      System.err.println("CT_PhoneticPr");
      System.err.println(ex);
    }
  }

}

/*
 * Serializes document formatting into one zip entry as XML. Small writers here emit alignment,
 * border, colour, shading and width elements directly. Most property-group methods instead hand a
 * Bookmark to one of ten helper writers and have it write back into this output. The helpers are
 * built once on the shared DocumentSource and keep the inputs of their last set call, so each
 * method pairs a set call with the matching write. Two static tables, filled at class load, turn
 * numeric border and shading codes into value names; a code missing from them gives no val
 * attribute for a border and no element for shading.
 */
package com.lanrobex.office.wio.a.b.style;

import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ColorRef;
import com.lanrobex.office.wio.docmodel.properties.ColorSpec;
import com.lanrobex.office.wio.docmodel.properties.DocAttribute;
import com.lanrobex.office.wio.docmodel.properties.LevelPropertyValue;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.wio.docmodel.properties.ThemeColorSpec;
import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.wio.vml.WioTags;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.XmlConstants;
import com.lanrobex.office.xml.writer.XmlOutput;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipOutputStream;

/**
 * An XmlOutput writer for one zip entry. It owns one helper writer per property group, each built on
 * the same DocumentSource and reused for every call.
 */
public final class VmlDocumentWriter extends XmlOutput
{
  /**
   * Indexed by the alignment code accepted by writeAlignment, so code 0 gives "left" and code 4
   * gives "distribute"; the array must stay in step with that 0 to 4 range check.
   */
  private static final byte[][] alignmentNames = { "left".getBytes(), "center".getBytes(), "right".getBytes(), "both".getBytes(), "distribute".getBytes() };

  /**
   * Each helper is created once per writer, and the set call in every method that uses it
   * overwrites its inputs, so a helper's write has to follow its own set call before another
   * method reuses it.
   */
  protected PPrPart paragraphWriter;
  protected RunPropsWriter sectionWriter;
  protected ValueEncoder borderWriter;
  protected TablePropertiesWriter tableWriter;
  protected RowPropertiesWriter frameWriter;
  protected CellPropertiesWriter listWriter;
  protected SectPrWriter columnWriter;
  protected PPrChangePart rowWriter;
  protected StylesWriter stylesWriter;
  protected SectPrChangeWriter tabWriter;
  /**
   * Maps a border style code to its value name and is filled by the static block; codes not
   * present, such as 4 or 5, leave the val attribute off.
   */
  static final Map<Integer, String> borderStyleNames = new HashMap<>();
  /**
   * Maps a shading pattern code to its value name. The codes are not contiguous (26 to 36 are
   * absent, for example), and an absent code makes writeShading emit nothing.
   */
  static final Map<Integer, String> patternStyleNames = new HashMap<>();

  /**
   * Every helper receives the same DocumentSource, so they all share one source for the lifetime
   * of this writer.
   */
  public VmlDocumentWriter(ZipOutputStream stream, String entryName, DocumentSource documentSource)
    throws IOException
  {
    super(stream, entryName);
    paragraphWriter = new PPrPart(documentSource);
    sectionWriter = new RunPropsWriter(documentSource);
    borderWriter = new ValueEncoder(documentSource);
    tableWriter = new TablePropertiesWriter(documentSource);
    frameWriter = new RowPropertiesWriter(documentSource);
    listWriter = new CellPropertiesWriter(documentSource);
    columnWriter = new SectPrWriter(documentSource);
    rowWriter = new PPrChangePart(documentSource);
    stylesWriter = new StylesWriter(documentSource);
    tabWriter = new SectPrChangeWriter(documentSource);
  }

  // two hex digits of the low byte
  public static byte[] toByteHex(int value)
  {
    // OR-ing 0xFF00 after masking to the low byte guarantees a four-digit hex string, so dropping
    // the first two always leaves exactly two digits with any leading zero kept: 10 becomes
    // 0xFF0A, "ff0a", then "0a".
    return Integer.toHexString(value & 0xFF | 0xFF00).substring(2).getBytes();
  }

  // eight hex digits of the whole int
  public static byte[] toIntHex(int value)
  {
    // The int is widened with sign extension, masked back to its 32 bits, and a marker byte is set
    // above them so the string is always ten digits; dropping two leaves eight, so 5 gives
    // "ff00000005" then "00000005", and -1 gives "ffffffff".
    return Long.toHexString(0xFF00000000L | 0xFFFFFFFFL & value).substring(2).getBytes();
  }

  public final void writeAlignment(byte[] tag, int alignment)
    throws IOException
  {
    // Codes outside 0 to 4 fall into the empty branches and write nothing, so the array index
    // below cannot go out of bounds.
    if (alignment < 0);
    else if (alignment > 4);
    else
      writeValueElement(tag, alignmentNames[alignment]);
  }

  /**
   * An empty element whose only attribute is the given int.
   */
  public final void writeIntAttributeElement(byte[] tag, byte[] attribute, int value)
    throws IOException
  {
    startElement(tag);
    writeAttribute(attribute, value);
    closeEmptyElement();
  }

  public final void writeColorProperty(byte[] tag, Bookmark properties, int propertyId, boolean flag)
    throws IOException
  {
    // Nothing is written when the property is absent; when present, its attribute is cast to
    // BooleanProperty, so any other attribute type stored under propertyId throws
    // ClassCastException.
    DocAttribute attribute = properties.getProperty(propertyId);
    if (attribute == null)
      return;
    writeValueElement(tag, ((BooleanProperty)attribute).value, false);
  }

  public final void writeBorder(byte[] tag, ColorRef border)
    throws IOException
  {
    // A null or empty border writes no element at all, not even an empty tag.
    if ((border == null) || (border.isEmpty()))
      return;
    startElement(tag);
    int style = border.getStyle();
    // Only codes present in borderStyleNames get a val attribute; an unmapped style still produces
    // the element with its colour and size.
    if ((style >= 0) && (borderStyleNames.containsKey(Integer.valueOf(style))))
      writeAttribute(XmlConstants.VAL, (String)borderStyleNames.get(Integer.valueOf(style)));
    ColorSpec color = border.getColor();
    if (color != null)
      writeColorAttributes(WioTags.COLOR, WioTags.THEME_COLOR, WioTags.THEME_TINT, WioTags.THEME_SHADE, color);
    // A size of 4 is omitted, so only other sizes, such as 8, appear as a size attribute.
    if (border.getSize() != 4)
      writeAttribute(WioTags.SIZE, border.getSize());
    closeEmptyElement();
  }

  public final void writeEntries(byte[] tag, Entry[] entries)
    throws IOException
  {
    // Each non-null border is written under its own tag inside the container; entries with a null
    // border are skipped, yet the container is started and ended even when the array is empty or
    // every entry is skipped.
    startElement(tag);
    for (int i = 0; i < entries.length; i++)
      if (entries[i].shape != null)
        writeBorder(entries[i].bytes, entries[i].shape);
    endElement(tag);
  }

  public final void writeColorAttributes(byte[] colorTag, byte[] themeColorTag, byte[] themeTintTag, byte[] themeShadeTag, ColorSpec color)
    throws IOException
  {
    // An automatic colour writes only the colour attribute with the auto value, and no theme
    // attributes.
    if (color.auto)
    {
      writeAttribute(colorTag, WioTags.AUTO);
    }
    else
    {
      // OR-ing 0xFF000000 forces eight hex digits and overwrites whatever is in the top byte, so
      // substring(2) keeps the six RGB digits with leading zeros: 0x00FF00 becomes "ff00ff00",
      // then "00ff00".
      writeAttribute(colorTag, Integer.toHexString(color.getRgb() | 0xFF000000).substring(2).getBytes());
      if ((color instanceof ThemeColorSpec))
      {
        ThemeColorSpec themeColor = (ThemeColorSpec)color;
        // Theme colours add the theme name plus tint and shade, each written as two hex digits of
        // its low byte through toByteHex.
        writeAttribute(themeColorTag, themeColor.getThemeColor().getBytes());
        writeAttribute(themeTintTag, toByteHex(themeColor.getTint()));
        writeAttribute(themeShadeTag, toByteHex(themeColor.getShade()));
      }
    }
  }

  public final void writeIndentation(LevelPropertyValue indentation, int kind)
    throws IOException, ParseException2
  {
    if (indentation == null)
      return;
    // The kind value is handed to the shared ValueEncoder along with the indentation.
    borderWriter.setProperties(indentation, kind);
    borderWriter.write(this);
  }

  public final void writeParagraph(Bookmark properties)
    throws IOException, ParseException2
  {
    if ((properties == null) || (properties == null))
      return;
    // Paragraph properties go to PPrPart with both extra arguments null; writeStyleBorders and
    // writeCellBorders below pass their two StringProperty arguments on to StylesWriter and
    // PPrChangePart instead.
    paragraphWriter.setProperties(properties, null, null);
    paragraphWriter.write(this);
  }

  public final void writeTable(Bookmark properties)
    throws IOException, ParseException2
  {
    if (properties == null)
      return;
    // Delegates to the SectPrWriter helper held in columnWriter.
    columnWriter.setProps(properties);
    columnWriter.write(this);
  }

  public final void writeStyleBorders(Bookmark properties, StringProperty firstProperty, StringProperty secondProperty)
    throws IOException, ParseException2
  {
    if (properties == null)
      return;
    stylesWriter.setProperties(properties, firstProperty, secondProperty);
    stylesWriter.write(this);
  }

  public final void writeCellBorders(Bookmark properties, StringProperty firstProperty, StringProperty secondProperty)
    throws IOException, ParseException2
  {
    if (properties == null)
      return;
    rowWriter.setChange(properties, firstProperty, secondProperty);
    rowWriter.write(this);
  }

  public final void writeShading(byte[] tag, ColorSpec color, ColorSpec fill, CellType shading)
    throws IOException
  {
    if (shading == null)
      return;
    int pattern = shading.value;
    // No element is written unless the pattern is a mapped code, so colours supplied with an
    // unmapped or negative pattern are dropped; pattern 8, for example, writes val "pct50".
    if ((pattern < 0) || (!patternStyleNames.containsKey(Integer.valueOf(pattern))))
      return;
    startElement(tag);
    writeAttribute(XmlConstants.VAL, (String)patternStyleNames.get(Integer.valueOf(pattern)));
    // The foreground colour uses the colour and theme-colour attribute names, the fill uses the
    // fill ones, and either may be absent.
    if (color != null)
      writeColorAttributes(WioTags.COLOR, WioTags.THEME_COLOR, WioTags.THEME_TINT, WioTags.THEME_SHADE, color);
    if (fill != null)
      writeColorAttributes(WioTags.FILL, WioTags.THEME_FILL, WioTags.THEME_FILL_TINT, WioTags.THEME_FILL_SHADE, fill);
    closeEmptyElement();
  }

  public final void writeSection(Bookmark properties)
    throws IOException, ParseException2
  {
    if (properties == null)
      return;
    // Delegates to the RunPropsWriter helper held in sectionWriter.
    sectionWriter.setProps(properties);
    sectionWriter.write(this);
  }

  public final void writeList(Bookmark properties)
    throws IOException, ParseException2
  {
    if (properties == null)
      return;
    listWriter.setProperties(properties);
    // writeList and writeIndentLevel share one CellPropertiesWriter, so the default width is set
    // on every call; resetting it to -1 here keeps a level from an earlier writeIndentLevel call
    // out of this output.
    listWriter.setDefaultWidth(-1);
    listWriter.write(this);
  }

  public final void writeIndentLevel(Bookmark properties, int level)
    throws IOException, ParseException2
  {
    if (properties == null)
      return;
    listWriter.setProperties(properties);
    listWriter.setDefaultWidth(level);
    listWriter.write(this);
  }

  public final void writeRow(Bookmark properties)
    throws IOException, ParseException2
  {
    if (properties == null)
      return;
    // Delegates to the TablePropertiesWriter helper held in tableWriter.
    tableWriter.setProperties(properties);
    tableWriter.write(this);
  }

  public final void writeFrame(Bookmark properties)
    throws IOException, ParseException2
  {
    // Unlike the other delegating methods, this one also skips an empty Bookmark, so no frame
    // output is produced for it.
    if ((properties == null) || (properties.isEmpty()))
      return;
    frameWriter.setProperties(properties);
    frameWriter.write(this);
  }

  public final void writeSpacing(byte[] tag, Measure measure)
    throws IOException
  {
    if (measure == null)
      return;
    // The element is always written once the measure is non-null; unit 0 and unknown units ignore
    // the value and write width 0.
    startElement(tag);
    int type = measure.unit;
    // The value is narrowed to int before use, so a fractional value such as 720.9 would become
    // 720.
    int value = (int)measure.value;
    // Unit 1 writes the value with type pct, 2 with dxa and 3 with auto; unit 2 with value 720
    // gives width 720 and type dxa, while unit 7 gives width 0 and type auto.
    switch (type)
    {
    case 0:
      writeAttribute(WioTags.WIDTH, 0);
      writeAttribute(WioTags.TYPE, WioTags.NIL);
      break;
    case 1:
      writeAttribute(WioTags.WIDTH, value);
      writeAttribute(WioTags.TYPE, WioTags.PCT);
      break;
    case 2:
      writeAttribute(WioTags.WIDTH, value);
      writeAttribute(WioTags.TYPE, WioTags.DXA);
      break;
    case 3:
      writeAttribute(WioTags.WIDTH, value);
      writeAttribute(WioTags.TYPE, WioTags.AUTO);
      break;
    default:
      writeAttribute(WioTags.WIDTH, 0);
      writeAttribute(WioTags.TYPE, WioTags.AUTO);
    }

    closeEmptyElement();
  }

  /**
   * Runs once at class load, before any writer can look codes up. Border codes 4 and 5 are never
   * entered, and each table maps one high code (255 for borders, 65535 for patterns) to "nil".
   */
  static
  {
    borderStyleNames.put(Integer.valueOf(255), "nil");
    borderStyleNames.put(Integer.valueOf(0), "none");
    borderStyleNames.put(Integer.valueOf(1), "single");
    borderStyleNames.put(Integer.valueOf(2), "thick");
    borderStyleNames.put(Integer.valueOf(3), "double");
    borderStyleNames.put(Integer.valueOf(6), "dotted");
    borderStyleNames.put(Integer.valueOf(7), "dashed");
    borderStyleNames.put(Integer.valueOf(8), "dotDash");
    borderStyleNames.put(Integer.valueOf(9), "dotDotDash");
    borderStyleNames.put(Integer.valueOf(10), "triple");
    borderStyleNames.put(Integer.valueOf(11), "thinThickSmallGap");
    borderStyleNames.put(Integer.valueOf(12), "thickThinSmallGap");
    borderStyleNames.put(Integer.valueOf(13), "thinThickThinSmallGap");
    borderStyleNames.put(Integer.valueOf(14), "thinThickMediumGap");
    borderStyleNames.put(Integer.valueOf(15), "thickThinMediumGap");
    borderStyleNames.put(Integer.valueOf(16), "thinThickThinMediumGap");
    borderStyleNames.put(Integer.valueOf(17), "thinThickLargeGap");
    borderStyleNames.put(Integer.valueOf(18), "thickThinLargeGap");
    borderStyleNames.put(Integer.valueOf(19), "thinThickThinLargeGap");
    borderStyleNames.put(Integer.valueOf(20), "wave");
    borderStyleNames.put(Integer.valueOf(21), "doubleWave");
    borderStyleNames.put(Integer.valueOf(22), "dashSmallGap");
    borderStyleNames.put(Integer.valueOf(23), "dashDotStroked");
    borderStyleNames.put(Integer.valueOf(24), "threeDEmboss");
    borderStyleNames.put(Integer.valueOf(25), "threeDEngrave");
    borderStyleNames.put(Integer.valueOf(26), "outset");
    borderStyleNames.put(Integer.valueOf(27), "inset");

    patternStyleNames.put(Integer.valueOf(0), "clear");
    patternStyleNames.put(Integer.valueOf(1), "solid");
    patternStyleNames.put(Integer.valueOf(2), "pct5");
    patternStyleNames.put(Integer.valueOf(3), "pct10");
    patternStyleNames.put(Integer.valueOf(4), "pct20");
    patternStyleNames.put(Integer.valueOf(5), "pct25");
    patternStyleNames.put(Integer.valueOf(6), "pct30");
    patternStyleNames.put(Integer.valueOf(7), "pct40");
    patternStyleNames.put(Integer.valueOf(8), "pct50");
    patternStyleNames.put(Integer.valueOf(9), "pct60");
    patternStyleNames.put(Integer.valueOf(10), "pct70");
    patternStyleNames.put(Integer.valueOf(11), "pct75");
    patternStyleNames.put(Integer.valueOf(12), "pct80");
    patternStyleNames.put(Integer.valueOf(13), "pct90");
    patternStyleNames.put(Integer.valueOf(14), "horzStripe");
    patternStyleNames.put(Integer.valueOf(15), "vertStripe");
    patternStyleNames.put(Integer.valueOf(16), "reverseDiagStripe");
    patternStyleNames.put(Integer.valueOf(17), "diagStripe");
    patternStyleNames.put(Integer.valueOf(18), "horzCross");
    patternStyleNames.put(Integer.valueOf(19), "diagCross");
    patternStyleNames.put(Integer.valueOf(20), "thinHorzStripe");
    patternStyleNames.put(Integer.valueOf(21), "thinVertStripe");
    patternStyleNames.put(Integer.valueOf(22), "thinReverseDiagStripe");
    patternStyleNames.put(Integer.valueOf(23), "thinDiagStripe");
    patternStyleNames.put(Integer.valueOf(24), "thinHorzCross");
    patternStyleNames.put(Integer.valueOf(25), "thinDiagCross");
    patternStyleNames.put(Integer.valueOf(37), "pct12");
    patternStyleNames.put(Integer.valueOf(38), "pct15");
    patternStyleNames.put(Integer.valueOf(43), "pct35");
    patternStyleNames.put(Integer.valueOf(44), "pct37");
    patternStyleNames.put(Integer.valueOf(46), "pct45");
    patternStyleNames.put(Integer.valueOf(49), "pct55");
    patternStyleNames.put(Integer.valueOf(51), "pct62");
    patternStyleNames.put(Integer.valueOf(52), "pct65");
    patternStyleNames.put(Integer.valueOf(57), "pct85");
    patternStyleNames.put(Integer.valueOf(58), "pct87");
    patternStyleNames.put(Integer.valueOf(60), "pct95");
    patternStyleNames.put(Integer.valueOf(65535), "nil");
  }

  /**
   * Pairs an element tag with the border to write under it, for use with writeEntries, where an
   * entry with a null border is skipped.
   */
  public static final class Entry
  {
    byte[] bytes;
    ColorRef shape;

    public Entry(byte[] tag, ColorRef border)
    {
      bytes = tag;
      shape = border;
    }
  }
}

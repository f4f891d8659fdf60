/*
 * Writes one layout item as VML markup. A leaf becomes a single VML element chosen from its shape
 * type code, and a composite becomes a group element that recursively writes its children with
 * nested set to true. Only top-level calls open and close the pict wrapper and switch back to the
 * outer namespace; nested calls leave both to the enclosing group. Each shape element is filled in
 * two phases around its start tag: helpers first write attributes into the open tag, then write
 * child elements along with geometry and path. Shape type definitions are written ahead of the
 * first shape of a type and tracked by name in the shared source.
 */
package com.lanrobex.office.wio.a.b.style;

import com.lanrobex.office.wio.docmodel.geometry.BeginEndIo;
import com.lanrobex.office.wio.docmodel.geometry.ShapeText;
import com.lanrobex.office.wio.docmodel.geometry.StartStopIo;
import com.lanrobex.office.wio.docmodel.geometry.types.DiagramType;
import com.lanrobex.office.wio.docmodel.geometry.resource.SptResourceCache;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.convert.DiagramTypeMap;
import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.wio.vml.FillExporter;
import com.lanrobex.office.wio.vml.LineStyleWriter;
import com.lanrobex.office.wio.vml.ShapeGeometryWriter;
import com.lanrobex.office.wio.vml.ShapeStyleWriter;
import com.lanrobex.office.wio.vml.VmlShapeWriter;
import com.lanrobex.office.wio.vml.WioTags;
import com.lanrobex.office.word.path.GeometryBase;
import com.lanrobex.office.word.path.shapes.CustomPath;
import com.lanrobex.office.word.render.CompositeElement;
import com.lanrobex.office.word.render.InlineShape;
import com.lanrobex.office.word.render.LayoutItem;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.writer.Attribute;
import com.lanrobex.office.xml.writer.XmlOutput;

import java.io.IOException;
import java.util.List;

public final class WordShapeWriter extends ElementWriter
{
  /**
   * The item to write. It is set by the public constructor, which is the only caller of the
   * private one.
   */
  private LayoutItem shape;

  private WordShapeWriter(byte[] tag, DocumentSource documentSource)
  {
    super(tag, documentSource);
  }

  public WordShapeWriter(byte[] tag, DocumentSource documentSource, LayoutItem item)
  {
    this(tag, documentSource);
    shape = item;
  }

  @Override
  public final void write(XmlOutput record)
    throws ParseException2, IOException
  {
    // No wrapper of its own is added around the content.
    writeContent(record);
  }

  @Override
  public final void writeContent(XmlOutput record)
    throws IOException, ParseException2
  {
    // Items that are neither leaf nor composite write nothing. For a composite, writeVmlGroup
    // opens pict but leaves it open with the VML namespace current, so the wordprocessing
    // namespace is set back here before pict is ended.
    if (shape.isLeaf())
      writeVmlShape((InlineShape)shape, record, false);
    else if (shape.isComposite())
    {
      writeVmlGroup((CompositeElement)shape, record, false);
      record.setNamespace(new Attribute("w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main"));
      record.endElement(WioTags.PICT);
    }
  }

  private void writeVmlShape(InlineShape inlineShape, XmlOutput record, boolean nested)
    throws IOException, ParseException2
  {
    // Each branch follows the same frame: pict only at top level, the VML namespace made current
    // while remembering the previous one, the chosen element, and then, only at top level, the
    // previous namespace restored and pict closed.
    if (inlineShape.getShapeTypeCode() == 3)
    {
      if (!nested)
        record.startElement(WioTags.PICT);
      Attribute vmlNamespace = new Attribute("v", "urn:schemas-microsoft-com:vml");
      // setNamespace returns the namespace it replaces, and that value lets the top-level path
      // restore it after the shape.
      Attribute previousNamespace = record.setNamespace(vmlNamespace);
      record.startElement(WioTags.OVAL);
      writeShapeBody(inlineShape, record, vmlNamespace, nested);
      // A shape without child elements still has its start tag open, and endElement closes it as
      // empty.
      record.endElement(WioTags.OVAL);
      if (!nested)
      {
        record.setNamespace(previousNamespace);
        record.endElement(WioTags.PICT);
      }
    }
    else if (inlineShape.getShapeTypeCode() == 1)
    {
      if (!nested)
        record.startElement(WioTags.PICT);
      Attribute vmlNamespace = new Attribute("v", "urn:schemas-microsoft-com:vml");
      Attribute previousNamespace = record.setNamespace(vmlNamespace);
      record.startElement(WioTags.RECT);
      writeShapeBody(inlineShape, record, vmlNamespace, nested);
      record.endElement(WioTags.RECT);
      if (!nested)
      {
        record.setNamespace(previousNamespace);
        record.endElement(WioTags.PICT);
      }
    }
    else if (inlineShape.getShapeTypeCode() == 2)
    {
      if (!nested)
        record.startElement(WioTags.PICT);
      Attribute vmlNamespace = new Attribute("v", "urn:schemas-microsoft-com:vml");
      Attribute previousNamespace = record.setNamespace(vmlNamespace);
      record.startElement(WioTags.ROUNDRECT);
      writeShapeBody(inlineShape, record, vmlNamespace, nested);
      record.endElement(WioTags.ROUNDRECT);
      if (!nested)
      {
        record.setNamespace(previousNamespace);
        record.endElement(WioTags.PICT);
      }
    }
    else if ((inlineShape.getShapeTypeCode() == 19) && (inlineShape.isFloatingTextWrap()))
    {
      if (!nested)
        record.startElement(WioTags.PICT);
      Attribute vmlNamespace = new Attribute("v", "urn:schemas-microsoft-com:vml");
      Attribute previousNamespace = record.setNamespace(vmlNamespace);
      record.startElement(WioTags.ARC);
      writeShapeBody(inlineShape, record, vmlNamespace, nested);
      record.endElement(WioTags.ARC);
      if (!nested)
      {
        record.setNamespace(previousNamespace);
        record.endElement(WioTags.PICT);
      }
    }
    else if (inlineShape.getShapeTypeCode() == 20)
    {
      if (!nested)
        record.startElement(WioTags.PICT);
      Attribute vmlNamespace = new Attribute("v", "urn:schemas-microsoft-com:vml");
      Attribute previousNamespace = record.setNamespace(vmlNamespace);
      record.startElement(WioTags.LINE);
      writeShapeBody(inlineShape, record, vmlNamespace, nested);
      record.endElement(WioTags.LINE);
      if (!nested)
      {
        record.setNamespace(previousNamespace);
        record.endElement(WioTags.PICT);
      }
    }
    else if (inlineShape.getShapeTypeCode() == 75)
    {
      if (!nested)
        record.startElement(WioTags.PICT);
      Attribute vmlNamespace = new Attribute("v", "urn:schemas-microsoft-com:vml");
      Attribute previousNamespace = record.setNamespace(vmlNamespace);
      record.startElement(WioTags.IMAGE);
      writeShapeBody(inlineShape, record, vmlNamespace, nested);
      record.endElement(WioTags.IMAGE);
      if (!nested)
      {
        record.setNamespace(previousNamespace);
        record.endElement(WioTags.PICT);
      }
    }
    else if ((inlineShape.getShapeTypeCode() == 0) || (inlineShape.getShapeTypeCode() == 100))
    {
      if (!nested)
        record.startElement(WioTags.PICT);
      Attribute vmlNamespace = new Attribute("v", "urn:schemas-microsoft-com:vml");
      Attribute previousNamespace = record.setNamespace(vmlNamespace);
      record.startElement(WioTags.SHAPE);
      writeShapeBody(inlineShape, record, vmlNamespace, nested);
      record.endElement(WioTags.SHAPE);
      if (!nested)
      {
        record.setNamespace(previousNamespace);
        record.endElement(WioTags.PICT);
      }
    }
    else
    {
      if (!nested)
        record.startElement(WioTags.PICT);
      Attribute vmlNamespace = new Attribute("v", "urn:schemas-microsoft-com:vml");
      Attribute previousNamespace = record.setNamespace(vmlNamespace);
      Short shapeTypeId = Short.valueOf(inlineShape.getShapeTypeCode());
      if ((shapeTypeId.shortValue() != 0) && (shapeTypeId.shortValue() != 100))
      {
        // the shape type definition is written only once per document
        String typeName = "_x0000_t" + shapeTypeId;
        // The source's name list is checked for the type name, which for code 5 is "_x0000_t5".
        List<String> names = source.getNames();
        if ((names.isEmpty()) || (!names.contains(typeName)))
        {
          // Because the name is recorded before loading, a code whose resource is missing is not
          // looked up again, and the shape below is then written without a definition.
          source.setName(typeName);
          byte[] sptBytes = SptResourceCache.loadSpt(shapeTypeId);
          // The definition bytes are written raw ahead of the shape start tag, so they become a
          // preceding sibling of the shape.
          if (sptBytes != null)
            record.writeRaw(sptBytes);
        }
      }
      record.startElement(WioTags.SHAPE);
      writeShapeBody(inlineShape, record, vmlNamespace, nested);
      record.endElement(WioTags.SHAPE);
      if (!nested)
      {
        record.setNamespace(previousNamespace);
        record.endElement(WioTags.PICT);
      }
    }
  }

  private void writeVmlGroup(CompositeElement compositeElement, XmlOutput record, boolean nested)
    throws IOException, ParseException2
  {
    // Leaves the pict element and the VML namespace open even at top level; writeContent closes
    // them.
    if (!nested)
      record.startElement(WioTags.PICT);
    Attribute vmlNamespace = new Attribute("v", "urn:schemas-microsoft-com:vml");
    record.setNamespace(vmlNamespace);
    record.startElement(WioTags.GROUP);
    // The id comes from the source's current size, so a size of 12 yields "_x0000_s12";
    // writeShapeBody derives shape ids the same way.
    String id = "_x0000_s" + source.getSize();
    record.writeAttribute(null, WioTags.ID, id.getBytes());
    if ((compositeElement.getGeometry() != null) && (compositeElement.getGeometry().shapeGroupingType != null))
    {
      DiagramType diagramType = compositeElement.getGeometry().shapeGroupingType.getValue();
      String label;
      // DiagramTypeMap.ordinals() turns the enum ordinal into a case number; case 2 and any number
      // not listed give the Nil label, and a null label leaves the attribute out.
      switch (DiagramTypeMap.ordinals()[diagramType.ordinal()])
      {
      case 1:
        label = DiagramType.Canvas.label;
        break;
      case 3:
        label = DiagramType.Radial.label;
        break;
      case 4:
        label = DiagramType.Cycle.label;
        break;
      case 5:
        label = DiagramType.Stacked.label;
        break;
      case 6:
        label = DiagramType.Venn.label;
        break;
      case 7:
        label = DiagramType.Bullseye.label;
        break;
      case 2:
      default:
        label = DiagramType.Nil.label;
      }

      if (label != null)
        record.writeAttribute(null, WioTags.DIAGRAM_LAYOUT, label.getBytes());
    }
    // The style writer's end() adds attributes to the still-open group start tag, so it must run
    // before closeStartTag; its begin() runs only after the children.
    BeginEndIo shapeStyleWriter = new ShapeStyleWriter(compositeElement, nested, record, vmlNamespace);
    shapeStyleWriter.end();
    record.closeStartTag();
    // Geometry is the first child of the group, written before any child shape.
    new ShapeGeometryWriter(compositeElement, record, vmlNamespace).write();
    // Children are written with nested true, so they add no pict wrapper and do not restore any
    // namespace themselves.
    for (LayoutItem layoutItem : compositeElement.children)
    {
      if (layoutItem.isLeaf())
        writeVmlShape((InlineShape)layoutItem, record, true);
      else if (layoutItem.isComposite())
        writeVmlGroup((CompositeElement)layoutItem, record, true);
    }

    shapeStyleWriter.begin();
    // The VML namespace is made current again before the end tag, whatever the children left set.
    record.setNamespace(vmlNamespace);
    record.endElement(WioTags.GROUP);
  }

  /**
   * Writes the id and attributes into the start tag the caller began, then the child elements; the
   * first of them closes the tag, and the caller ends the element. The style, fill and line
   * writers are split the same way: end() or close()
   * before the tag is closed, begin() or open() afterwards.
   */
  private void writeShapeBody(InlineShape inlineShape, XmlOutput record, Attribute vmlNamespace, boolean nested)
    throws IOException, ParseException2
  {
    String id = "_x0000_s" + source.getSize();
    record.writeAttribute(null, WioTags.ID, id.getBytes());
    // The style and fill helpers' end() and the line helper's close() write into the open start
    // tag, and VmlShapeWriter runs next, before any child element is started here.
    BeginEndIo shapeStyleWriter = new ShapeStyleWriter(inlineShape, nested, record, vmlNamespace);
    shapeStyleWriter.end();
    BeginEndIo fillExporter = new FillExporter(inlineShape, record, vmlNamespace, source);
    fillExporter.end();
    StartStopIo lineStyleWriter = new LineStyleWriter(inlineShape, record, source, vmlNamespace);
    lineStyleWriter.close();
    VmlShapeWriter shapeWriter = new VmlShapeWriter(inlineShape, nested, record);
    shapeWriter.run();
    // Only shapes reporting a transform get a text box element, whose text comes from the
    // ShapeText returned by getTransform.
    if (inlineShape.hasTransform())
    {
      Attribute previousNamespace = record.setNamespace(vmlNamespace);
      record.startElement(WioTags.TEXTBOX);
      ShapeText shapeText = inlineShape.getTransform();
      // an inset of 72 is left empty, the others are written in millimetres
      Measure rightInset = shapeText.rightInset;
      // An inset whose raw value is 72 becomes an empty slot; any other is converted with
      // toUnit(3), multiplied by 10, divided by 360000 and rounded to one decimal, so 91440 in
      // that unit gives 2.54, then "2.5mm,".
      String rightText = 72L != rightInset.value ? new StringBuilder(String.valueOf(roundToOneDecimal(rightInset.toUnit(3) * 10.0D / 360000.0D))).append("mm,").toString() : ",";
      Measure leftInset = shapeText.leftInset;
      String leftText = 72L != leftInset.value ? new StringBuilder(String.valueOf(roundToOneDecimal(leftInset.toUnit(3) * 10.0D / 360000.0D))).append("mm,").toString() : ",";
      Measure bottomInset = shapeText.bottomInset;
      String bottomText = 72L != bottomInset.value ? new StringBuilder(String.valueOf(roundToOneDecimal(bottomInset.toUnit(3) * 10.0D / 360000.0D))).append("mm,").toString() : ",";
      Measure topInset = shapeText.topInset;
      String topText = 72L != topInset.value ? new StringBuilder(String.valueOf(roundToOneDecimal(topInset.toUnit(3) * 10.0D / 360000.0D))).append("mm,").toString() : ",";

      // The four slots are joined in the order right, left, bottom, top, each ending in a comma.
      String inset = new StringBuilder(String.valueOf(rightText)).append(leftText).append(bottomText).append(topText).toString();
      // Trailing commas are trimmed by one of three cases, but the all-empty ",,,," is kept whole:
      // "1.0mm,2.0mm,3.0mm,," loses two to become "1.0mm,2.0mm,3.0mm", and "1.0mm,,,," loses three
      // to become "1.0mm,".
      if (!",,,,".equals(inset))
        if (inset.endsWith(",,,"))
          inset = inset.substring(0, inset.length() - 3);
        else if (inset.endsWith(",,"))
          inset = inset.substring(0, inset.length() - 2);
        else if (inset.endsWith(","))
          inset = inset.substring(0, inset.length() - 1);
      if ((inset != null) && (inset.length() > 0))
      {
        // When the attribute is written, the start tag is closed normally so ShapeTextWriter can
        // write the text inside the text box.
        record.writeAttribute(null, WioTags.INSET, inset.getBytes());
        record.closeStartTag();
      }
      else
      {
        record.closeEmptyElement();
      }
      ShapeTextWriter shapeTextWriter = new ShapeTextWriter(source, inlineShape);
      shapeTextWriter.write(record);
      record.endElement(WioTags.TEXTBOX);
      // The namespace that was current before the text box is restored.
      record.setNamespace(previousNamespace);
    }

    // Second phase: the fill and line helpers now write their child elements, followed by the
    // geometry.
    fillExporter.begin();
    lineStyleWriter.open();
    new ShapeGeometryWriter(inlineShape, record, vmlNamespace).write();
    short shapeType = inlineShape.getShapeTypeCode();
    // Codes 0 and 100 get a path element whose gradient-shape attribute is set to "t".
    if ((shapeType == 0) || (100 == shapeType))
    {
      record.startElement(WioTags.PATH);
      record.writeAttribute(null, WioTags.GRADIENT_SHAPE_OK, "t".getBytes());
      record.closeEmptyElement();
    }
    else if ((19 == shapeType) && (inlineShape.getTextProps() != null))
    {
      Class<CustomPath> pathClass = CustomPath.class;
      GeometryBase geometry = inlineShape.getTextProps();
      if (pathClass.isInstance(geometry))
      {
        CustomPath customPath = (CustomPath)geometry;
        record.startElement(WioTags.PATH);
        // Each of the three points is rounded to whole numbers and joined as x,y pairs separated
        // by semicolons, so (10.4, 0.6), (20, 20), (0, 19.5) give "10,1;20,20;0,20".
        String locations = new StringBuilder(String.valueOf(Math.round(customPath.x1))).append(",").append(Math.round(customPath.y1)).append(";").append(Math.round(customPath.x2)).append(",").append(Math.round(customPath.y2)).append(";").append(Math.round(customPath.x3)).append(",").append(Math.round(customPath.y3)).toString();
        record.writeAttribute("o".getBytes(), WioTags.CONNECT_LOCS, locations.getBytes());
        record.closeEmptyElement();
      }

    }

    // The style helper's begin() runs last, after every other child element of the shape.
    shapeStyleWriter.begin();
  }

  private static double roundToOneDecimal(double value)
  {
    // Scales by ten, rounds to the nearest whole number and scales back: 2.54 gives 25.4, then 25,
    // then 2.5.
    return Math.round(value * 10.0D) / 10.0D;
  }
}

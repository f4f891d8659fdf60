/*
 * Turns a shape's line properties into VML stroke markup in two steps, through the StartStopIo
 * open() and close() calls. open() writes child elements. For an inline image these are four w10
 * border elements. For any other shape it is one stroke element carrying dash, cap, arrowhead,
 * compound, join, miter and line-fill attributes. close() writes the stroked flag, the stroke or
 * border colour and the stroke weight as attributes on whatever element the writer has open at
 * that point. The two methods share only the constructor fields, and each reads getPositionV()
 * again.
 */
package com.lanrobex.office.wio.vml;

import com.lanrobex.office.xml.writer.Attribute;
import com.lanrobex.office.xml.writer.XmlOutput;
import com.lanrobex.office.wio.convert.DiagramTypeMap;
import com.lanrobex.office.wio.docmodel.DibImage;
import com.lanrobex.office.wio.docmodel.ImageData;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.geometry.EnumProperty;
import com.lanrobex.office.wio.docmodel.geometry.Fill;
import com.lanrobex.office.wio.docmodel.geometry.LineDash;
import com.lanrobex.office.wio.docmodel.geometry.LineProperty;
import com.lanrobex.office.wio.docmodel.geometry.StartStopIo;
import com.lanrobex.office.wio.paragraphs.records.BorderType;
import com.lanrobex.office.word.render.LayoutItem;

import java.io.IOException;
import java.util.List;

/**
 * vml线条样式
 *
 *
 */
public final class LineStyleWriter implements StartStopIo
{
	/**
	 * xml文档编写和转换
	 */
	DocumentSource context;
	LayoutItem shape;
	XmlOutput writer;
	/**
	 * Namespace handed back to the writer after the inline-image borders have switched it to the
	 * w10 word namespace.
	 */
	Attribute namespace;
	
	/**
	 * Only stores the references; nothing is written until open() or close() is called.
	 */
	public LineStyleWriter(LayoutItem shape, XmlOutput writer, DocumentSource context, Attribute namespace)
	{
		super();
		this.shape = shape;
		this.writer = writer;
		this.context = context;
		this.namespace = namespace;
	}
	
	/**
	 * Writes nothing when the shape has no line or the line's fill is a NoFill, so neither borders
	 * nor a stroke element appear in that case.
	 */
	@Override
	public final void open() throws IOException
	{
		//线条
		if (shape.getPositionV() == null || Fill.NoFill.class.isInstance(shape.getPositionV().fill))
			return;
		
		LineProperty line = shape.getPositionV(); // 线条 
		
		// Inline images get four border elements with a type and a width in place of a stroke
		// element.
		if (shape.isInlineImage()){
			final EnumProperty<BorderType> borderStyle = line.borderStyle;
			BorderType borderType = null;
			// An explicit border style takes precedence; otherwise DiagramTypeMap works a border
			// type out from the whole line.
			if (borderStyle != null){
				borderType = borderStyle.getValue();
			} else {
				borderType = DiagramTypeMap.borderTypeOf(line);
			}
			String type = null;
			if (borderType != null){
				final short code = borderType.code;
				// Codes from None through Inset keep their own text, and any other code falls back
				// to the Single text; a null border type leaves type null, so no type attribute is
				// written.
				if (BorderType.None.code <= code && code <= BorderType.Inset.code ){
					type= borderType.sText;
				} else {
					type = BorderType.Single.sText;
				}
			}
			
			// 线宽 
			final Measure width = line.width;
			String wd = null; 
			// At 12700 EMU per point, value*8/12700 gives eighths of a point. For example, 6350
			// gives 4 and 12700 gives 8. width.unit is not consulted here.
			final double emuPerPx = 12700.0;
			if (width != null)
				wd = String.valueOf((long)Math.round((width.value * 8) / emuPerPx));
		
			// When neither a type nor a width was found, no border elements are written and the
			// namespace is left alone.
			if (type != null || wd != null){
				writer.setNamespace(new Attribute("w10", "urn:schemas-microsoft-com:office:word"));
				
				// The same type and width attributes go on each border, in the order top, left,
				// bottom, right.
				writer.startElement(WioTags.BORDER_TOP);
				if (type != null)
					writer.writeAttribute(null, WioTags.TYPE, type.getBytes());
				if (wd != null)
					writer.writeAttribute(null, WioTags.WIDTH, wd.getBytes());
				writer.endElement();
				
				writer.startElement(WioTags.BORDER_LEFT);
				if (type != null)
					writer.writeAttribute(null, WioTags.TYPE, type.getBytes());
				if (wd != null)
					writer.writeAttribute(null, WioTags.WIDTH, wd.getBytes());
				writer.endElement();
				
				writer.startElement(WioTags.BORDER_BOTTOM);
				if (type != null)
					writer.writeAttribute(null, WioTags.TYPE, type.getBytes());
				if (wd != null)
					writer.writeAttribute(null, WioTags.WIDTH, wd.getBytes());
				writer.endElement();
				
				writer.startElement(WioTags.BORDER_RIGHT);
				if (type != null)
					writer.writeAttribute(null, WioTags.TYPE, type.getBytes());
				if (wd != null)
					writer.writeAttribute(null, WioTags.WIDTH, wd.getBytes());
				writer.endElement();
				// Puts back the namespace given to the constructor, so output after the borders no
				// longer uses w10.
				writer.setNamespace(namespace);
			}
		} else {
			// Every attribute written from here until the matching endElement lands on this stroke
			// element.
			writer.startElement(WioTags.STROKE);
			
			// Shared scratch value that is reused by the dash, cap, compound, join, miter and fill
			// sections in turn.
			String attVal = null;
			
			//line dash
			if (line.dash != null){
				// Named patterns are tried in this order and the first match wins; the custom stop
				// list is used only when no named pattern matches.
				if (line.dash.matches(LineDash.DASH_1_1)){
					attVal = "1 1";					
				}
				else if (line.dash.matches(LineDash.DASH_3_1)){
					attVal = "shortdash";
				}
				else if (line.dash.matches(LineDash.DASH_3_1_1_1)){
					attVal = "shortdashdot";
				}
				else if (line.dash.matches(LineDash.DASH_3_1_1_1_1_1)){
					attVal = "shortdashdotdot";
				}
				else if (line.dash.matches(LineDash.DASH_1_3)){
					attVal = "dot";
				}
				else if (line.dash.matches(LineDash.DASH_4_3)){
					attVal = "dash";
				}
				else if (line.dash.matches(LineDash.DASH_4_3_1_3)){
					attVal = "dashDot";
				}
				else if (line.dash.matches(LineDash.DASH_8_3)){
					attVal = "longDash";
				}
				else if (line.dash.matches(LineDash.DASH_8_3_1_3)){
					attVal = "longDashDot";
				}
				else if (line.dash.matches(LineDash.DASH_8_3_1_3_1_3)){
					attVal = "longDashDotDot";
				}
				else if (LineDash.CustomLineDash.class.isInstance(line.dash)){
					int[] stops = null;
					// Stops {4, 2, 1} build "4 2 1 ", and the substring drops the trailing space
					// to give "4 2 1". A null or empty list leaves attVal null, so no dash
					// attribute is written.
					if ((stops = line.dash.getDashStopList()) != null && stops.length > 0){
						attVal = "";
						for (int i = 0; i != stops.length; i ++){
							attVal += stops[i] + " ";
						}
						
						attVal = attVal.substring(0, attVal.length() - 1);
					}
				}
				
				if (attVal != null && attVal.length() > 0){
					writer.writeAttribute(null, WioTags.DASH_STYLE, attVal.getBytes());
				}
			}
			
			// Cap
			if (line.cap != null)
			{
				switch (line.cap.getValue()){
				case Flat:
					attVal = "flat";
					break;
				case Round:
					attVal = "round";
					break;
				case Square:
					attVal = "square";
					break;
				}
				
				if (attVal != null)
					writer.writeAttribute(null, WioTags.LINE_CAP, attVal.getBytes());
			}
			
			// head line end type
			if (line.headLineEndType != null)
			{
				String arrowStyle = null;
				// Each recognised head end type maps to a VML arrow name; any other value leaves
				// arrowStyle null and writes nothing.
				switch (line.headLineEndType.getValue()){
					case TRIANGLE:
						arrowStyle = "block";
						break;
					case STEALTH:
						arrowStyle = "classic";
						break;
					case DIAMOND:
						arrowStyle = "diamond";
						break;
					case OVAL:
						arrowStyle = "oval";
						break;
					case ARROW:
						arrowStyle = "open";
						break;
				}
				
				if (arrowStyle != null){
					writer.writeAttribute(null, WioTags.START_ARROW, arrowStyle.getBytes());
				}
			}
			// head line end length
			if (line.headLineEndLength != null)
			{
				String arrowLength = null;
				// Medium sets no value, so only Small and Large produce a length attribute.
				switch (line.headLineEndLength.getValue()){
					case Small:
						arrowLength = "short";
						break;
					case Medium:
						break;
					case Large:
						arrowLength = "long";
						break;
				}
				if (arrowLength != null){
					writer.writeAttribute(null, WioTags.START_ARROW_LENGTH, arrowLength.getBytes());
				}
			}
			
			// head line end width
			if (line.headLineEndWidth != null)
			{
				String arrowWidth = null;
				// As with length, only Small and Large produce a width attribute; Medium writes
				// nothing.
				switch (line.headLineEndWidth.getValue()){
					case Small:
						arrowWidth = "narrow";
						break;
					case Medium:
						break;
					case Large:
						arrowWidth = "wide";
						break;
					
				}
				if (arrowWidth != null){
					writer.writeAttribute(null, WioTags.START_ARROW_WIDTH, arrowWidth.getBytes());
				}
			}
			
			// tail line end type
			if (line.tailLineEndType != null)
			{
				String arrowStyle = null;
				// Same mapping as the head end, but written as the end arrow attribute.
				switch (line.tailLineEndType.getValue()){
					case TRIANGLE:
						arrowStyle = "block";
						break;
					case STEALTH:
						arrowStyle = "classic";
						break;
					case DIAMOND:
						arrowStyle = "diamond";
						break;
					case OVAL:
						arrowStyle = "oval";
						break;
					case ARROW:
						arrowStyle = "open";
						break;
				}
				
				if (arrowStyle != null){
					writer.writeAttribute(null, WioTags.END_ARROW, arrowStyle.getBytes());
				}
			}
			// tail line end length
			if (line.tailLineEndLength != null)
			{
				String arrowLength = null;
				switch (line.tailLineEndLength.getValue()){
					case Small:
						arrowLength = "short";
						break;
					case Medium:
						break;
					case Large:
						arrowLength = "long";
						break;
				}
				if (arrowLength != null){
					writer.writeAttribute(null, WioTags.END_ARROW_LENGTH, arrowLength.getBytes());
				}
			}
			
			// tail line end width
			if (line.tailLineEndWidth != null)
			{
				String arrowWidth = null;
				switch (line.tailLineEndWidth.getValue()){
					case Small:
						arrowWidth = "narrow";
						break;
					case Medium:
						break;
					case Large:
						arrowWidth = "wide";
						break;
				}
				if (arrowWidth != null){
					writer.writeAttribute(null, WioTags.END_ARROW_WIDTH, arrowWidth.getBytes());
				}
			}
			
			
			// Compound type
			if (line.compoundType != null)
			{
				// Each compound type maps to a VML line style name.
				switch (line.compoundType.getValue()){
				case SINGLE_LINE:
					attVal = "single";
					break;
				case DOUBLE_LINES:
					attVal = "thinThin";
					break;
				case THICK_THIN_LINES:
					attVal = "thickThin";
					break;
				case THIN_THICK_LINES:
					attVal = "thinThick";
					break;
				case THIN_THICK_THIN_LINES:
					attVal = "thickBetweenThin";
					break;
				}
				
				// "single" is not written, so only multi-line compounds produce a line style
				// attribute.
				if (attVal != null && !attVal.equals("single"))
					writer.writeAttribute(null, WioTags.LINE_STYLE, attVal.getBytes());
			}
				
				// Line join type
				if (line.lineJoin != null)
				{
					// Each recognised join type maps to a VML join style name.
					switch(line.lineJoin.getValue()){
					case Round:
						attVal = "round";
						break;
					case Bevel:
						attVal = "bevel";
						break;
					case Miter:
						attVal = "miter";
					}
					
					if (attVal != null){
						writer.writeAttribute(null, WioTags.JOIN_STYLE, attVal.getBytes());
					}
				}
				
				// Line join miter limit, 8 is the default and is not written
				if (line.lineJoinMiterLimit != null && line.lineJoinMiterLimit.value != 8.0)
				{
					// Rounded to a whole number, so 4.4 is written as "4" and 10.6 as "11".
					attVal = String.valueOf(Math.round(line.lineJoinMiterLimit.value));
					writer.writeAttribute(null, WioTags.MITER_LIMIT, attVal.getBytes());
				}
				
				// Line fill
				if (line.fill != null)
				{
					// A solid line fill contributes only its opacity here; its colour is written
					// by close().
					if (Fill.SolidFill.class.isInstance(line.fill)){
						Fill.SolidFill fill = (Fill.SolidFill) line.fill; // 实边 
						if (fill.getOpacity() != null){
							attVal = ValueConverter.formatFixedPercent(fill.getOpacity());
							// The formatted string is compared rather than the raw opacity, and a
							// result of "65536f" is left out.
							if (attVal != null && !attVal.equals("65536f")){
								writer.writeAttribute(null, WioTags.OPACITY, attVal.getBytes());
							}
						}
					}
					else if (Fill.PatternFill.class.isInstance(line.fill)){
						Fill.PatternFill fill = (Fill.PatternFill) line.fill; // 图案填充
						// The fill type is always "pattern" for a pattern fill, before any colour,
						// opacity or image reference.
						writer.writeAttribute(null, WioTags.FILL_TYPE, "pattern".getBytes());
					
						if (fill.bgColor != null){
							List<String> colors = ValueConverter.colorToStrings(fill.bgColor);
							// Only the first converted colour is used, and only when it starts
							// with "#".
							if (colors.size() != 0 && colors.get(0).startsWith("#"))
								writer.writeAttribute(null, WioTags.COLOR, colors.get(0).getBytes());	
						}
						
						if (fill.getOpacity() != null){
							attVal = ValueConverter.formatFixedPercent(fill.getOpacity());
							if (attVal != null && !attVal.equals("65536f")){
								writer.writeAttribute(null, WioTags.OPACITY, attVal.getBytes());
							}
						}
						
						String rId = null;
						// An image referenced by patternId takes priority; patternType is turned
						// into a DibImage only when no id is set.
						if (fill.patternId != null){
							int blipId = fill.patternId.value;

							// A released image is only ever one that getPropertiesAt returned
							// non-null. The finally block releases it even when readString throws.
							ImageData imgData = context.getDocument().getPropertiesAt(blipId);
							if (imgData != null){
								try {
									// The string returned here is written below as the r-prefixed
									// relationship id attribute.
									rId = context.readString(imgData);
								} finally {
									context.getDocument().removeAt(blipId);
								}	
							}							
						}
						else if (fill.patternType != null){
							DibImage dib = new DibImage(fill.patternType);
							rId = context.readString(dib);
						}
						// When no image could be resolved, no relationship attribute is written,
						// but the pattern fill type stays.
						if (rId != null)
							writer.writeAttribute("r".getBytes(), WioTags.REL_ID, rId.getBytes());
					}
					else if (Fill.BlipFill.class.isInstance(line.fill)){
						Fill.BlipFill fill = (Fill.BlipFill) line.fill; // 图形填充  
						String rId = null;
						// A fill with a tile setting is written as "tile"; otherwise it is written
						// as "frame".
						String fillType = fill.tile == null ? "frame" : "tile";
						
						int blipId = fill.blipId.value;
						
						// Looked up and released the same way as the pattern image above: removeAt
						// runs only after a non-null lookup, even when readString throws.
						ImageData imgData = context.getDocument().getPropertiesAt(blipId);
						if(imgData != null)
						{
							try {
								rId = context.readString(imgData);
							} finally {
								context.getDocument().removeAt(blipId);
							}	
						}
						if (rId != null)
							writer.writeAttribute("r".getBytes(), WioTags.REL_ID, rId.getBytes());
						
						// Written after the relationship id, and regardless of whether an image
						// was found.
						writer.writeAttribute(null, WioTags.FILL_TYPE, fillType.getBytes());
						
						attVal = ValueConverter.formatFixedPercent(fill.getOpacity());
						if (attVal != null){
							if (!attVal.equals("65536f"))
								writer.writeAttribute(null, WioTags.OPACITY, attVal.getBytes());
						}
					}
				}
			// Closes the stroke element opened above.
			writer.endElement();
		}
	}
	
	/**
	 * Writes stroked, the stroke or border color and the stroke weight as attributes. It runs even
	 * when open() wrote nothing, so a NoFill line still gets stroked="f".
	 */
	@Override
	public final void close() throws IOException
	{
		//线条
		if (shape.getPositionV() != null){
			LineProperty line = shape.getPositionV(); // 线条 
			// The shape type code is used only to decide whether stroked="t" is written
			// explicitly.
			final short shapeToDraw = shape.getShapeTypeCode();
			
			// Fill
			String attVal = null;
			Fill fill = line.fill;
			if (fill != null){
				if (Fill.NoFill.class.isInstance(fill)){
					attVal = "f";
					writer.writeAttribute(null, WioTags.STROKED, attVal.getBytes());
				}
				else{
					// Shape type 75 gets an explicit stroked="t" unless it is an inline image.
					if (75 == shapeToDraw && !shape.isInlineImage()){
						attVal = "t";
						writer.writeAttribute(null, WioTags.STROKED, attVal.getBytes());
					}
					
					attVal = null;
					// For solid and pattern fills, only the first converted colour string is kept
					// as the stroke colour.
					if (Fill.SolidFill.class.isInstance(fill)){
						Fill.SolidFill sfill = (Fill.SolidFill) fill;
						List<String> colors = ValueConverter.colorToStrings(sfill.getFillColor());
						
						if (colors.size() != 0)
							attVal = colors.get(0);
					}
					else if (Fill.PatternFill.class.isInstance(fill)){
						Fill.PatternFill pfill = (Fill.PatternFill) fill;
						
						List<String> colors = ValueConverter.colorToStrings(pfill.fgColor);
						
						if (colors.size() != 0 )
							attVal = colors.get(0);
					}
					else if(Fill.GradientFill.class.isInstance(fill)){
						// a gradient fill gives no single stroke color
					}
					
					// A colour is written only when it contains "#" and is not "#000000". Inline
					// images get the same colour on all four o-prefixed border colour attributes,
					// and other shapes get a single stroke colour.
					if (attVal != null && attVal.contains("#") && !attVal.equals("#000000")){
						if (shape.isInlineImage()){
							writer.writeAttribute("o".getBytes(), WioTags.BORDER_TOP_COLOR, attVal.getBytes());
							writer.writeAttribute("o".getBytes(), WioTags.BORDER_LEFT_COLOR, attVal.getBytes());
							writer.writeAttribute("o".getBytes(), WioTags.BORDER_BOTTOM_COLOR, attVal.getBytes());
							writer.writeAttribute("o".getBytes(), WioTags.BORDER_RIGHT_COLOR, attVal.getBytes());
						} else {
							writer.writeAttribute(null, WioTags.STROKE_COLOR, attVal.getBytes());
						}
					}
				}
			}
						
			// Line width
			if (line.width != null && ! shape.isInlineImage()){
				attVal = null;
				final Measure width = line.width;
				// A zero or negative width, or a unit other than 2 or 3, leaves attVal null and
				// writes no weight.
				if (width.value > 0){
					if (width.unit == 2){ // twentieths of a point
						// For example, 30 twentieths gives "1.5pt".
						attVal = width.value / 20f + "pt";
					}
					else if (width.unit == 3){ // EMU
						// Dividing by 127 and then by 100 equals dividing by 12700 EMU per point;
						// for example, 12700 gives "1.0pt".
						attVal = width.value / 127f / 100f + "pt";
					}
				}
				// "0.75pt" is not written. Both 15 twentieths and 9525 EMU produce exactly this
				// string.
				if (attVal != null && ! attVal.equals("0.75pt")){
					writer.writeAttribute(null, WioTags.STROKE_WEIGHT, attVal.getBytes());
				}				
			}		
		}	
	}
}

/*
 * Writes a run properties element ("rPr") from a Bookmark of numbered properties. setProps stores
 * the properties, and writeContent reads them by number and writes each present one as a child
 * element in a fixed order: style, fonts, toggles, strike and effect flags, color, spacing and
 * sizes, highlight, underline, border, shading, vertical alignment, right-to-left, then style
 * borders. At the end it clears the properties. The two byte tables turn stored indexes into the
 * names written for highlight and underline. Most writes cast the output to VmlDocumentWriter, so
 * writeContent needs an output of that type.
 */
package com.lanrobex.office.wio.a.b.style;

import com.lanrobex.office.wio.vml.WioTags;
import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.wio.docmodel.properties.DocumentProperties;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.wio.docmodel.properties.IntProperty;
import com.lanrobex.office.xml.ParseException2;

import java.io.IOException;

public class RunPropsWriter extends ElementWriter{
		int index = 0;
		/**
		 * Set by setProps and reset to null at the end of writeContent, so each setProps serves
		 * one write; with no props set, writeContent writes no children.
		 */
		protected com.lanrobex.office.wio.docmodel.properties.Bookmark props;
		
		/**
		 * Highlight names indexed by the ColorSpec index of property 119: 17 entries, so indexes 0
		 * to 16 are valid; for example index 6 writes "red" and index 0 writes "none".
		 */
		protected static final byte[][] colorNames = {
			"none".getBytes(),
			"black".getBytes(),
			"blue".getBytes(),
			"cyan".getBytes(),
			"green".getBytes(),
			"magenta".getBytes(),
			"red".getBytes(),
			
			"yellow".getBytes(),
			"white".getBytes(),
			"darkBlue".getBytes(),
			"darkCyan".getBytes(),
			"darkGreen".getBytes(),
			"darkMagenta".getBytes(),
			
			"darkRed".getBytes(),
			"darkYellow".getBytes(),
			"darkGray".getBytes(),	
			"lightGray".getBytes()	
			};
		/**
		 * Underline names indexed by the value of property 106: 18 entries, so values 0 to 17 are
		 * valid; for example 3 writes "thick" and 17 writes "words".
		 */
		protected static final byte[][] borderStyleNames = {
			"none".getBytes(),
			"single".getBytes(),
			"double".getBytes(),
			"thick".getBytes(),
			"dotted".getBytes(),
			"dash".getBytes(),
			"dotDash".getBytes(),
			"dotDotDash".getBytes(),
			"dashLong".getBytes(),
			"wave".getBytes(),
			"wavyDouble".getBytes(),
			"wavyHeavy".getBytes(),		
			"dashDotDotHeavy".getBytes(),
			"dashDotHeavy".getBytes(),
			"dashedHeavy".getBytes(),
			"dashLongHeavy".getBytes(),
			"dottedHeavy".getBytes(),
			"words".getBytes()

			};
		
		public RunPropsWriter(DocumentSource source) {
			super("rPr".getBytes(), source);
		}
		
		// theme fonts 0-7 go to the theme attribute, all other fonts are written by name
		private void writeValue(com.lanrobex.office.xml.writer.XmlOutput out, byte[] onTag, byte[] offTag, com.lanrobex.office.wio.docmodel.properties.CellType value) throws IOException {
			// Only an IntProperty of kind 0 to 7 gets a theme name. For example, kind 8, or any
			// other CellType, falls through to the font's name under onTag.
			byte[] offVal = null;
			if (value instanceof IntProperty) {
				switch (((IntProperty)value).kind) {
				case 0:
					offVal = WioTags.MAJOR_EAST_ASIA;
					break;
				case 1:
					offVal = WioTags.MAJOR_BIDI;
					break;
				case 2:
					offVal = WioTags.MAJOR_ASCII;
					break;
				case 3:
					offVal = WioTags.MAJOR_H_ANSI;
					break;
				case 4:
					offVal = WioTags.MINOR_EAST_ASIA;
					break;
				case 5:
					offVal = WioTags.MINOR_BIDI;
					break;
				case 6:
					offVal = WioTags.MINOR_ASCII;
					break;
				case 7:
					offVal = WioTags.MINOR_H_ANSI;
					break;
			}
			}
			// A set offVal means a theme font; for example kind 2 writes MAJOR_ASCII under offTag,
			// and nothing is written under onTag.
			if (offVal != null) {
				out.writeAttribute(offTag, offVal);
			} else {
				
				// Any other value is taken as a reference that the source resolves to the bytes of
				// the font name.
				out.writeAttribute(onTag, source.readBytes(value.value));
			}
		}
		
		public final void setProps(com.lanrobex.office.wio.docmodel.properties.Bookmark props) {
			this.props = props;
		}
		
		@Override
		public final void writeContent(com.lanrobex.office.xml.writer.XmlOutput out) throws IOException, ParseException2 {
			if (props == null)
				return;
			
			// Property 0 holds a reference that getNameAt resolves to a style name; if the name is
			// null, no style element is written.
			com.lanrobex.office.wio.docmodel.properties.CellType styleId = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(0);
			if (styleId != null) {
				String ssid = source.getNameAt(styleId.value);
				if (ssid != null) {
					out.writeValueElement(WioTags.RUN_STYLE, ssid);
				}
			}
			
			// Properties 100 to 103 hold the ASCII, complex script, East Asian and high ANSI
			// fonts, and the four lines after them pass caps, small caps, bold and italic from
			// properties 128, 127, 105 and 104.
			com.lanrobex.office.wio.docmodel.properties.CellType asciiFont = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(100);
			com.lanrobex.office.wio.docmodel.properties.CellType csFont = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(101);
			com.lanrobex.office.wio.docmodel.properties.CellType eastAsiaFont = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(102);
			com.lanrobex.office.wio.docmodel.properties.CellType hAnsiFont = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(103);
			// One fonts element carries all four values as attributes, and it is opened only if
			// at least one of them is present.
			if (asciiFont != null || csFont != null || eastAsiaFont != null || hAnsiFont != null) {
				out.startElement(WioTags.FONTS);
				if (asciiFont != null) {
					writeValue(out, WioTags.ASCII, WioTags.ASCII_THEME, asciiFont);
				}
				if (csFont != null) {
					writeValue(out, WioTags.CS, WioTags.CS_THEME, csFont);
				}
				if (eastAsiaFont != null) {
					writeValue(out, WioTags.EAST_ASIA, WioTags.EAST_ASIA_THEME, eastAsiaFont);
				}
				if (hAnsiFont != null) {
					writeValue(out, WioTags.H_ANSI, WioTags.H_ANSI_THEME, hAnsiFont);
				}
				out.endElement();
			}
			((VmlDocumentWriter)out).writeColorProperty(WioTags.CAPS, props, 128, false);
			((VmlDocumentWriter)out).writeColorProperty(WioTags.SMALL_CAPS, props, 127, false);
			((VmlDocumentWriter)out).writeColorProperty(WioTags.BOLD, props, 105, false);
			((VmlDocumentWriter)out).writeColorProperty(WioTags.ITALIC, props, 104, false);
			
			// Property 114 picks the strike mode: 0 turns off both strike and double strike, 1
			// turns on strike, 2 turns on double strike, and any other value writes nothing.
			com.lanrobex.office.wio.docmodel.properties.CellType textEffect = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(114);
			if (textEffect != null) {
				if (textEffect.value == 0) {
					((VmlDocumentWriter)out).writeValueElement(WioTags.STRIKE, false);
					((VmlDocumentWriter)out).writeValueElement(WioTags.DOUBLE_STRIKE, false);
				}
				if (textEffect.value == 1) {
					((VmlDocumentWriter)out).writeValueElement(WioTags.STRIKE, true);
				}
				if (textEffect.value == 2) {
					((VmlDocumentWriter)out).writeValueElement(WioTags.DOUBLE_STRIKE, true);
				}
			}
			
			// Property 115 picks the text effect: 0 turns off shadow, outline, emboss and imprint;
			// 1 turns on outline, 2 emboss, 3 imprint, 4 shadow, and 5 both outline and shadow;
			// other values write nothing. Each case writes only the flags it names, so the order
			// of the checks does not change the output.
			textEffect = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(115);
			if (textEffect != null) {
				if (textEffect.value == 0) {
					((VmlDocumentWriter)out).writeValueElement(WioTags.SHADOW, false);
					((VmlDocumentWriter)out).writeValueElement(WioTags.OUTLINE, false);
					((VmlDocumentWriter)out).writeValueElement(WioTags.EMBOSS, false);
					((VmlDocumentWriter)out).writeValueElement(WioTags.IMPRINT, false);
				}
				if (textEffect.value == 4) {
					((VmlDocumentWriter)out).writeValueElement(WioTags.SHADOW, true);
				}
				if (textEffect.value == 2) {
					((VmlDocumentWriter)out).writeValueElement(WioTags.EMBOSS, true);
				}
				if (textEffect.value == 3) {
					((VmlDocumentWriter)out).writeValueElement(WioTags.IMPRINT, true);
				}
				if (textEffect.value == 1) {
					((VmlDocumentWriter)out).writeValueElement(WioTags.OUTLINE, true);
				}
				if (textEffect.value == 5) {
					((VmlDocumentWriter)out).writeValueElement(WioTags.OUTLINE, true);
					((VmlDocumentWriter)out).writeValueElement(WioTags.SHADOW, true);
				}
			}
			((VmlDocumentWriter)out).writeColorProperty(WioTags.VANISH, props, 116, false);
			
			// Property 108 gives the text color, written as the value, theme color, tint and shade
			// attributes of one color element.
			com.lanrobex.office.wio.docmodel.properties.ColorSpec textColor = (com.lanrobex.office.wio.docmodel.properties.ColorSpec)props.getProperty(108);
			if (textColor != null) {
				out.startElement(WioTags.COLOR);
				((VmlDocumentWriter)out).writeColorAttributes(WioTags.VAL, WioTags.THEME_COLOR, WioTags.THEME_TINT, WioTags.THEME_SHADE, textColor);
				out.endElement();
			}
			
			// Spacing, width, position and size are each written as a plain int, in this order,
			// only when present.
			com.lanrobex.office.wio.docmodel.properties.CellType intVal = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(117);
			if (intVal != null) {
				out.writeValueElement(WioTags.SPACING, intVal.value);
			}
			intVal = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(129);
			if (intVal != null) {
				out.writeValueElement(WioTags.WIDTH, intVal.value);
			}
			intVal = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(130);
			if (intVal != null) {
				out.writeValueElement(WioTags.POSITION, intVal.value);
			}
			intVal = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(107);
			if (intVal != null) {
				out.writeValueElement(WioTags.SIZE, intVal.value);
			}
			
			com.lanrobex.office.wio.docmodel.properties.ColorSpec colorVal = (com.lanrobex.office.wio.docmodel.properties.ColorSpec)props.getProperty(119);
			// A highlight index outside the table, such as -1 or 17, writes no highlight element.
			if (colorVal != null) {
				int nColor = colorVal.getIndex();
				if (nColor >= 0 && nColor < colorNames.length) {
					out.writeValueElement(WioTags.HIGHLIGHT, colorNames[nColor]); 
				}
			}
			
			// The underline color, property 113, is read only when the style value is in range,
			// and it becomes attributes of the same underline element; without a valid style
			// neither is written.
			com.lanrobex.office.wio.docmodel.properties.CellType underline = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(106);
			if (underline != null) {
				int val = underline.value;
				if (val >= 0 && val < borderStyleNames.length) {
					com.lanrobex.office.wio.docmodel.properties.ColorSpec underlineColor = (com.lanrobex.office.wio.docmodel.properties.ColorSpec)props.getProperty(113);
					out.startElement(WioTags.UNDERLINE);
					out.writeAttribute(com.lanrobex.office.xml.XmlConstants.VAL, borderStyleNames[val]);					
					if (underlineColor != null)
						((VmlDocumentWriter)out).writeColorAttributes(WioTags.COLOR, WioTags.THEME_COLOR, WioTags.THEME_TINT, WioTags.THEME_SHADE, underlineColor);
					out.endElement();
				}
			}
		
			((VmlDocumentWriter)out).writeBorder(WioTags.BORDER, (com.lanrobex.office.wio.docmodel.properties.ColorRef)props.getProperty(120));
			
			// writeShading is always called, even when all three parts are null.
			com.lanrobex.office.wio.docmodel.properties.ColorSpec cnV, bgD;
			// Properties 110, 109 and 111 are the three shading parts, passed in that order; the
			// border from property 120 just before is likewise passed even when null.
			cnV = (com.lanrobex.office.wio.docmodel.properties.ColorSpec)props.getProperty(110);
			bgD = (com.lanrobex.office.wio.docmodel.properties.ColorSpec)props.getProperty(109);
			com.lanrobex.office.wio.docmodel.properties.CellType intV;
			intV = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(111);
			((VmlDocumentWriter)out).writeShading(WioTags.SHADING, cnV, bgD, intV);
			
			// Property 112 sets vertical alignment: 0 baseline, 1 superscript, 2 subscript; other
			// values write nothing.
			intV = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(112);
			if (intV != null) {
				if (intV.value == 0) {
					out.writeValueElement(WioTags.VERTICAL_ALIGN, WioTags.BASELINE);
				}
				if (intV.value == 2) {
					out.writeValueElement(WioTags.VERTICAL_ALIGN, WioTags.SUBSCRIPT);
				}
				if (intV.value == 1) {
					out.writeValueElement(WioTags.VERTICAL_ALIGN, WioTags.SUPERSCRIPT);
				}
			}
			
			((VmlDocumentWriter)out).writeColorProperty(WioTags.RTL, props, 123, false);
			
			// Property 138 carries a DocumentProperties object; only when it is present are the
			// strings in properties 198 and 197 read and passed with it to writeStyleBorders.
			com.lanrobex.office.wio.docmodel.properties.ObjectProperty op = (com.lanrobex.office.wio.docmodel.properties.ObjectProperty)props.getProperty(138);
			if (op != null) {
				DocumentProperties dp;
				dp = (DocumentProperties)op.getValue();
				
				StringProperty strObjData, strObjEditor;
				strObjData = (StringProperty)props.getProperty(198);
				strObjEditor = (StringProperty)props.getProperty(197);
				((VmlDocumentWriter)out).writeStyleBorders(dp, strObjData, strObjEditor);
			}
			
			
			// Clearing props here means that a second writeContent without a new setProps returns
			// at once.
			props = null;
		}
	}

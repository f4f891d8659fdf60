/*
 * Writes each style of the document as a "style" element: type, default, custom and id as
 * attributes, then name, inheritance, display flags and property blocks as content. writeStyles
 * walks the style list and sets the shared fields style and styleIndex before each inherited write
 * call, so writeAttributes and writeContent always describe the entry set last. Property blocks go
 * through VmlDocumentWriter, so the XmlOutput handed in must be one. Table styles add their
 * table-wide properties and then up to thirteen conditional formatting blocks through
 * writeTableStyle.
 */
package com.lanrobex.office.wio.a.b.style;

import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.DocAttribute;
import com.lanrobex.office.wio.docmodel.styles.CharacterStyle;
import com.lanrobex.office.wio.docmodel.definitions.DefinitionEntry;
import com.lanrobex.office.wio.docmodel.definitions.DocumentDefaults;
import com.lanrobex.office.wio.docmodel.styles.NumberingStyle;
import com.lanrobex.office.wio.docmodel.styles.ParagraphStyle;
import com.lanrobex.office.wio.docmodel.styles.TableStyle;
import com.lanrobex.office.wio.docmodel.styles.TableStyle.TableStyleOptions;
import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.wio.vml.WioTags;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.writer.XmlOutput;

import java.io.IOException;

public final class StyleWriter extends ElementWriter {

	public StyleWriter(DocumentSource docSource) {
		super("style".getBytes(), docSource);
	}

	/**
	 * Entry currently being written, set by writeStyles; while null both write methods emit
	 * nothing.
	 */
	DefinitionEntry style;
	/**
	 * Index of style in the defaults list; the same index is passed to source.getNameAt, so the
	 * style id comes from the position, not from the entry.
	 */
	int styleIndex;

	@Override
	public final void writeAttributes(XmlOutput xser) throws IOException {

		if (style != null) {

			byte[] type = WioTags.TYPE;
			// Style type codes 0 to 3; any other code writes no value.
			byte[] styleType = null;
			if (style.getType() == 0) {
				styleType = WioTags.CHARACTER;
			}
			if (style.getType() == 1) {
				styleType = WioTags.NUMBERING;

			}
			if (style.getType() == 2) {
				styleType = WioTags.TABLE;
			}
			if (style.getType() == 3) {
				styleType = WioTags.PARAGRAPH;
			}
			xser.writeAttribute(type, styleType);

			if (style.defaultStyle) {
				xser.writeAttribute(WioTags.DEFAULT, WioTags.ON);
			}
			if (style.isCustomStyle()) {
				xser.writeAttribute(WioTags.CUSTOM_STYLE, WioTags.ON);
			}

			// The id is written last among the attributes, after the optional default and custom
			// flags.
			xser.writeAttribute(WioTags.STYLE_ID, source.getNameAt(styleIndex));
		}
	}

	@Override
	public final void writeContent(XmlOutput xser) throws IOException, ParseException2{

		if (style != null) {
			
			xser.writeValueElement(WioTags.NAME, style.name);
			
			// A default style never gets a basedOn element, even if getBasedOn holds an index.
			if(!style.defaultStyle){
				String baseIndex = source.getNameAt(style.getBasedOn());
				// getNameAt returning null means no base name exists, and then the element is left
				// out.
				if(baseIndex != null){
					xser.writeValueElement(WioTags.BASED_ON, baseIndex);
				}
			}

			if (style instanceof CharacterStyle) {
				// For character styles, -1 marks no following style; any other value is resolved
				// to a name for the "next" element, while paragraph styles use linkIndex for
				// "link" instead.
				int linkedStyleId = ((CharacterStyle) style).nextStyleId;
				if (linkedStyleId != -1) {
					String linkedStyleIndex = source
							.getNameAt(linkedStyleId);
					xser.writeValueElement(WioTags.NEXT, linkedStyleIndex);
				}
			}

			if (style instanceof ParagraphStyle) {
				int linkedStyleId = ((ParagraphStyle) style).linkIndex;
				if (linkedStyleId != -1) {
					String linkedStyleIndex = source
							.getNameAt(linkedStyleId);
					xser.writeValueElement(WioTags.LINK, linkedStyleIndex);
				}
			}

			if (style.isAutoRedefine()) {
				xser.writeValueElement(WioTags.AUTO_REDEFINE, true);
			}
			
			// Unlike the flags around it, the UI priority is written for every style.
			xser.writeValueElement(WioTags.UI_PRIORITY, style.getPriority());

			if (style.isSemiHidden()) {
				xser.writeValueElement(WioTags.SEMI_HIDDEN, true);
			}
			
			if (style.isUnhideWhenUsed()) {
				xser.writeValueElement(WioTags.UNHIDE_WHEN_USED, true);
			}
			
			// Property 1207 must be a BooleanProperty when present; any other DocAttribute type
			// throws ClassCastException here.
			DocAttribute attr = style.getProperty(1207);
			if(attr != null) {
				BooleanProperty p = (BooleanProperty) attr;
				xser.writeValueElement(WioTags.PERSONAL, p.value);
			}
			
			if (style instanceof CharacterStyle) {
				// These casts require the serializer to be a VmlDocumentWriter; any other XmlOutput
				// throws ClassCastException. A paragraph style has paragraph and run properties.
				VmlDocumentWriter vmlWriter = (VmlDocumentWriter) xser;
				vmlWriter.writeParagraph(((CharacterStyle) style).paragraphProperties);
				vmlWriter.writeSection(((CharacterStyle) style).characterProperties);
			}

			if (style instanceof ParagraphStyle) {
				VmlDocumentWriter vmlWriter = (VmlDocumentWriter) xser;
				// Paragraph styles write only their character properties, through writeSection.
				vmlWriter.writeSection(((ParagraphStyle) style).characterProperties);
			}

			if (style instanceof NumberingStyle) {
				VmlDocumentWriter vmlWriter = (VmlDocumentWriter) xser;
				NumberingStyle nStyle = (NumberingStyle) style;
				vmlWriter.writeParagraph(nStyle.paragraphProperties);
			}
			if(style instanceof TableStyle){
				TableStyleOptions options = ((TableStyle)style).options;
				// When options is null, none of the table-wide blocks or conditional formats are
				// written, even if wholeTable or the band entries are set.
				if(options != null){
					final Bookmark tableCharacterProps0 = options.characterProperties;
					VmlDocumentWriter vmlWriter = (VmlDocumentWriter) xser;
					vmlWriter.writeSection(tableCharacterProps0);

					final Bookmark tableParagraphProps0 = options.paragraphProperties;
					vmlWriter = (VmlDocumentWriter) xser;
					vmlWriter.writeParagraph(tableParagraphProps0);


					final Bookmark tableSectionProps0 = options.tableProperties;
					vmlWriter = (VmlDocumentWriter) xser;
					vmlWriter.writeRow(tableSectionProps0);
					
					writeTableStyle(xser, WioTags.WHOLE_TABLE, ((TableStyle)style).wholeTable);
					
					writeTableStyle(xser, WioTags.FIRST_ROW, ((TableStyle)style).firstRow);
					
					writeTableStyle(xser, WioTags.LAST_ROW, ((TableStyle)style).lastRow);
					
					writeTableStyle(xser, WioTags.FIRST_COLUMN, ((TableStyle)style).firstColumn);
					
					writeTableStyle(xser, WioTags.LAST_COLUMN, ((TableStyle)style).lastColumn);
					
					// Band arrays are read in reverse: index 1 becomes band 1 and index 0 becomes
					// band 2, for columns here and for rows below.
					writeTableStyle(xser, WioTags.BAND1_VERTICAL, ((TableStyle)style).columnBands[1]);
					
					writeTableStyle(xser, WioTags.BAND2_VERTICAL, ((TableStyle)style).columnBands[0]);
					
					writeTableStyle(xser, WioTags.BAND1_HORIZONTAL, ((TableStyle)style).rowBands[1]);
					
					writeTableStyle(xser, WioTags.BAND2_HORIZONTAL, ((TableStyle)style).rowBands[0]);
					
					// Corner indices are not in element order: 0 is NE, 1 NW, 3 SE and 2 SW.
					writeTableStyle(xser, WioTags.NE_CELL, ((TableStyle)style).getCornerOptions(0));
					
					writeTableStyle(xser, WioTags.NW_CELL, ((TableStyle)style).getCornerOptions(1));
					
					writeTableStyle(xser, WioTags.SE_CELL, ((TableStyle)style).getCornerOptions(3));
					
					writeTableStyle(xser, WioTags.SW_CELL, ((TableStyle)style).getCornerOptions(2));
				}
			}
		}
	}

	public final void writeStyles(XmlOutput xser) throws IOException, ParseException2  {

		DocumentDefaults defaults = source.getDocument().getMetadata();

		// The count is read again on each pass, and every entry is written in list order.
		for (int i = 0; i < defaults.getStyleCount(); i++) {
			style = defaults.getStyle(i);
			styleIndex = i;
			this.write(xser);
		}

	}
	
	/**
	 * Writes one conditional formatting block, wrapped in a properties element whose type
	 * attribute is styleId; a null options writes nothing, so absent regions leave no empty
	 * element.
	 */
	private static void writeTableStyle(XmlOutput xser, byte[] styleId, TableStyleOptions options) throws IOException, ParseException2 {
		if(options != null){
			xser.startElement(WioTags.TABLE_STYLE_PROPERTIES, WioTags.TYPE, styleId);

			VmlDocumentWriter vmlWriter = (VmlDocumentWriter) xser;
			vmlWriter.writeSection(options.characterProperties);

			final Bookmark tableParagraphProps0 = options.paragraphProperties;
			vmlWriter = (VmlDocumentWriter) xser;
			vmlWriter.writeParagraph(tableParagraphProps0);

			final Bookmark tableSectionProps0 = options.tableProperties;
			vmlWriter = (VmlDocumentWriter) xser;
			vmlWriter.writeRow(tableSectionProps0);
			
			// Row properties are written through writeFrame and cell properties through writeList,
			// after the character, paragraph and table groups, so the order of the five groups is
			// fixed.
			vmlWriter.writeFrame(options.rowProperties);
			
			vmlWriter.writeList(options.cellProperties);
			
			xser.endElement(WioTags.TABLE_STYLE_PROPERTIES);
		}
	}

}

package com.lanrobex.office.wio.a.b.style;

import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.LevelPropertyValue;
import com.lanrobex.office.wio.docmodel.properties.ObjectProperty;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.wio.vml.WioTags;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.writer.XmlOutput;

import java.io.IOException;
import java.util.Arrays;

/**
 * Writes one level of a list (lvl) from its properties: 900 the start number, 902 the number
 * format, 904 the paragraph style, 905 legal numbering, 906 what follows the number (0 a tab, 1 a
 * space, 2 nothing), 907 the level text, 908 the alignment, 909 the paragraph and 910 the run
 * properties. encode and decode give the names of the number formats by their codes.
 */
public final class ValueEncoder extends ElementWriter {
	private static final String[] FORMATS = { "decimal", "upperRoman", "lowerRoman", "upperLetter",
			"lowerLetter", "ordinal", "cardinalText", "ordinalText", "hex", "chicago", "ideographDigital",
			"japaneseCounting", "aiueo", "iroha", "decimalFullWidth", "decimalHalfWidth", "japaneseLegal",
			"japaneseDigitalTenThousand", "decimalEnclosedCircle", "decimalFullWidth2", "aiueoFullWidth",
			"irohaFullWidth", "decimalZero", "bullet" };
	private static final int NONE = 255;

	private Bookmark level;
	private int number;

	public ValueEncoder(DocumentSource source) {
		super("lvl".getBytes(), source);
	}

	/** The name of a number format code; decimal for a code not known. */
	public static byte[] encode(int format) {
		return (format == NONE ? "none" : FORMATS[format >= 0 && format < FORMATS.length ? format : 0]).getBytes();
	}

	/** The code of a number format name; decimal (0) for a name not known. */
	public static int decode(String name) {
		return "none".equals(name) ? NONE : Math.max(0, Arrays.asList(FORMATS).indexOf(name));
	}

	/** The level and its number, 0 to 8. */
	public void setProperties(LevelPropertyValue level, int number) {
		this.level = level.getLevel();
		this.number = number;
	}

	@Override
	public void writeAttributes(XmlOutput out) throws IOException {
		out.writeAttribute(WioTags.ILVL, number);
	}

	@Override
	public void writeContent(XmlOutput out) throws IOException, ParseException2 {
		if (level == null) {
			return;
		}
		VmlDocumentWriter writer = (VmlDocumentWriter) out;
		CellType value = (CellType) level.getProperty(900);
		if (value != null) {
			out.writeValueElement(WioTags.START, value.value);
		}
		value = (CellType) level.getProperty(902);
		if (value != null) {
			out.writeValueElement(WioTags.NUMBER_FORMAT, encode(value.value));
		}
		value = (CellType) level.getProperty(904);
		String style = value == null ? null : source.getNameAt(value.value);
		if (style != null) {
			out.writeValueElement(WioTags.PARAGRAPH_STYLE, style);
		}
		BooleanProperty legal = (BooleanProperty) level.getProperty(905);
		if (legal != null) {
			out.writeValueElement(WioTags.LEGAL, legal.value);
		}
		value = (CellType) level.getProperty(906);
		if (value != null && value.value != 0) {
			out.writeValueElement(WioTags.SUFFIX, value.value == 1 ? "space" : "nothing");
		}
		StringProperty text = (StringProperty) level.getProperty(907);
		if (text != null) {
			out.writeValueElement(WioTags.LEVEL_TEXT, text.value);
		}
		value = (CellType) level.getProperty(908);
		if (value != null) {
			writer.writeAlignment(WioTags.LEVEL_ALIGNMENT, value.value);
		}
		ObjectProperty properties = (ObjectProperty) level.getProperty(909);
		if (properties != null) {
			writer.writeParagraph(properties.getValue());
		}
		properties = (ObjectProperty) level.getProperty(910);
		if (properties != null) {
			writer.writeSection(properties.getValue());
		}
	}
}

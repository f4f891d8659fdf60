/*
 * Decodes sprm operands read from a BinaryReader into Bookmark properties, mirroring
 * BaseSprmWriter's encodings. Static helpers unpack colors (red and blue swapped, top byte 0xff
 * meaning automatic), border words and packed shading shorts. The reader-based helpers first pull
 * the raw operand bytes and then delegate to those helpers. Borders that decode to NONE are not
 * stored. The only instance state is the ImportContext given to the constructor.
 */
package com.lanrobex.office.wio.sprm;

import com.lanrobex.office.error.format.MalformedFormatException;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ColorSpec;
import com.lanrobex.office.wio.docmodel.properties.ColorRef;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.fill.BinaryReader;
import com.lanrobex.office.wio.fill.ImportContext;
import java.io.IOException;

public class SprmUtil {

	public ImportContext source;

	public SprmUtil(ImportContext dc) {
		source = dc;
	}

	public static ColorSpec toColor(int val) {
		ColorSpec res;
		// A top byte of 0xff, as in -1, means automatic. Otherwise 0x00123456 becomes 0xff563412:
		// red and blue are swapped and the top byte is forced to 0xff.
		if ((val & 0xff000000) != 0xff000000) {
			val = 0xff000000 | (val & 0xff) << 16 | (val & 0xff0000) >> 16 | (val & 0xff00);
			res = new ColorSpec(val);
		} else {
			res = ColorSpec.AUTO;
		}
		return res;
	}

	public static ColorRef toBorderSpec(int val) {
		ColorRef res;
		// 0 and -1 mean no border. For example, 0x00050310 gives type 3 (bits 8-15), width 0x10
		// (bits 0-7) and color index 5 (bits 16-23).
		if (val == -1 || val == 0) {
			res = ColorRef.NONE;
		} else {
			short width = (short) ((val >> 8) & 0xff);
			int type;
			if (width < 0) {
				type = 1; // negative value falls back to 1
			} else {
				type = width;
			}
			res = ColorRef.create(type, (short) (val & 0xff), ColorSpec.fromIndex((short) ((val >> 16) & 0xff)));
		}
		return res;
	}

	/**
	 * Stores the type as a CellType and the two raw ints as colors decoded by toColor.
	 */
	public static void writeBorderPair(int x, int y, short type, Bookmark prop, int xSprm, int xColorSprm, int yColorSprm) {
		prop.put(xSprm, CellType.of(type));
		prop.put(xColorSprm, toColor(x));
		prop.put(yColorSprm, toColor(y));
	}

	public static void writeShadingSprm(short operand, Bookmark prop, int patternSprm, int foregroundSprm, int backgroundSprm) {
		// Foreground takes bits 0-4, background bits 5-9 and pattern bits 10-15. For example,
		// 0x0C22 gives foreground 2, background 1 and pattern 3.
		int foreground = operand & 0x1f;
		int background = (operand >> 5) & 0x1f;
		int pattern = (operand >> 10) & 0x3f;
		if (foreground == 0x1f && background == 0x1f && pattern == 0x3f) {
			// all bits set: only the pattern is stored, as 0
			prop.put(patternSprm, CellType.of(0));
		} else {
			prop.put(patternSprm, CellType.of(pattern));
			prop.put(foregroundSprm, ColorSpec.fromIndex(foreground));
			prop.put(backgroundSprm, ColorSpec.fromIndex(background));
		}
	}

	protected static void writeColorProperty(BinaryReader source,
			Bookmark prop, int sprm) throws IOException {
		ColorRef spec = toBorderSpec(source.readInt());
		// NONE is compared by identity, which works because toBorderSpec returns the shared
		// ColorRef.NONE constant.
		if (spec != ColorRef.NONE) {
			prop.put(sprm, spec);
		}
	}

	/**
	 * Sprm operand size decoding
	 * 
	 * @param source
	 *            the reader, used for variable-size operands
	 * @param spra
	 *            the operand size code
	 * @param operand
	 *            the sprm operand (not used)
	 * @return the sprm parameter size
	 */
	protected int sprmParamSize(BinaryReader source, byte spra, short operand)
			throws IOException {
		short res;
		// Sizes come from the code: 0 and 1 give 1 byte, 2, 4 and 5 give 2, 3 gives 4, and 7 gives
		// 3. Code 6 reads its size from the next unsigned byte of the stream, consuming it. Any
		// other code throws MalformedFormatException.
		switch (spra) {
		case 0:
		case 1:
			res = 1;
			break;
		case 2:
		case 4:
		case 5:
			res = 2;
			break;
		case 3:
			res = 4;
			break;
		case 6:
			res = source.readUnsignedByte();
			break;
		case 7:
			res = 3;
			break;
		default:
			throw new MalformedFormatException("Unknow sprm parameters size : "
					+ 0);
		}
		return res;
	}

	protected final void writeBorderProperty(
			BinaryReader source, Bookmark prop, int sprm)
			throws IOException {
		ColorRef spec = readBorderValue(source);
		// A null result (style 0xff) and NONE (data -1) are both left out of the Bookmark.
		if (spec != null && spec != ColorRef.NONE) {
			prop.put(sprm, spec);
		}
	}

	protected static void writeBorderOperands(
			BinaryReader source, Bookmark prop,
			int patternSprm, int foregroundSprm, int backgroundSprm) throws IOException {
		short operand = source.readShort();
		writeShadingSprm(operand, prop, patternSprm, foregroundSprm, backgroundSprm);
	}

	protected static void writeBorderOperandsPair(BinaryReader source, Bookmark prop,
			int typeSprm, int aColorSprm, int bColorSprm) throws IOException {
		// Consumes ten bytes in order: two color ints, then the type short.
		int aVal = source.readInt();
		int bVal = source.readInt();
		short type = source.readShort();
		writeBorderPair(aVal, bVal, type, prop, typeSprm, aColorSprm, bColorSprm);
	}

	protected static ColorRef readBorderValue(BinaryReader source) throws IOException {
		// Always consumes eight bytes, color first and then data, even when the result is null or
		// NONE.
		int color = source.readInt();
		int data = source.readInt();
		ColorRef result;
		if (data == -1) {
			result = ColorRef.NONE;
		} else {
			// the number encodes the border width and border style
			int width = data & 0xff;
			int style = (data >> 8) & 0xff;
			if (style == 0xff) {
				return null;
			} else {
				if (style < 0) {
					style = 1;
				}
				// Reverses the division in writeBorderData: data 0x400C gives style 64 and width
				// 12 * 8 = 96.
				if (style >= 64) {
					width = width * 8; // width is scaled by 8 for styles from 64 on
				}
				result = ColorRef.create(style, width, toColor(color));
			}
		}
		return result;
	}

}

/*
 * Decodes a stream of property operations into a CharacterProperties. applySprms reads each 16-bit
 * code, asks sprmParamSize for the operand length, dispatches on the low nine bits to store values
 * in seed.style or in seed's own fields, then seeks past the operand so unknown codes and partly
 * read operands are skipped. Toggle operands resolve against the context style, kept in a field
 * for the duration of the call. After the loop, the collected flag bytes are merged with the
 * context's current values into the combined properties 115 and 114.
 */
package com.lanrobex.office.wio.sprm;

import android.util.SparseIntArray;

import com.lanrobex.office.util2.mutable.ChangeTracker;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.BytesProperty;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ColorSpec;
import com.lanrobex.office.wio.docmodel.properties.DocumentProperties;
import com.lanrobex.office.wio.docmodel.properties.ObjectProperty;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.wio.docmodel.styles.CharacterStyle;
import com.lanrobex.office.wio.fill.BinaryReader;
import com.lanrobex.office.wio.fill.ImportContext;
import com.lanrobex.ole.StreamWriter;

import java.io.IOException;
import java.util.ArrayList;

public final class SprmReader extends SprmUtil {
	/**
	 * Base style for the current applySprms call, read by writeToggleSprm when an operand asks for
	 * inversion.
	 */
	CharacterStyle context;
	boolean modified = false;

	/**
	 * Translates a file code to a model type index, the reverse of SprmBuilder.typeCodes; codes
	 * not listed fall back to 1 at the lookup.
	 */
	static final SparseIntArray opcodeMap;

	static {
		opcodeMap = new SparseIntArray();
		opcodeMap.append(0, 0);
		opcodeMap.append(1, 1);
		opcodeMap.append(2, 17);
		opcodeMap.append(3, 2);
		opcodeMap.append(4, 4);
		opcodeMap.append(6, 3);
		opcodeMap.append(7, 5);
		opcodeMap.append(9, 6);
		opcodeMap.append(10, 7);
		opcodeMap.append(11, 9);
		opcodeMap.append(20, 16);
		opcodeMap.append(23, 14);
		opcodeMap.append(25, 13);
		opcodeMap.append(26, 12);
		opcodeMap.append(27, 11);
		opcodeMap.append(39, 8);
		opcodeMap.append(43, 10);
		opcodeMap.append(55, 15);
	}

	public SprmReader(final ImportContext source) {
		super(source);
	}

	// 0 = off, 1 = on, 128 = keep the inherited value, 129 = invert it.
	// The tracker is marked only when an explicit or inverted value was read.
	private static boolean resolveFlag(final int val, final boolean flag,
									   final ChangeTracker tracker) {
		boolean ret = false;
		switch (val) {
			case 0:
				ret = false;
				break;
			case 1:
				ret = true;
				break;
			case 128:
				return flag;
			case 129:
				if (!flag) {
					ret = true;
					break;
				}
				ret = false;
				break;
			// Unrecognized values count as off.
			default:
				return false;
		}
		tracker.changed = true;
		return ret;
	}

	/**
	 * Converts a 32-bit operand with toColor and stores the result under key.
	 */
	private static void writeBoolSprm(final BinaryReader reader, final int key,
									  final PropertyCollector c) throws IOException {
		c.put(key, toColor(reader.readInt()));
	}

	/**
	 * Operand 0 or 1 stores an explicit value; 128 stores nothing so the inherited value stays;
	 * 129 stores the negation of the context's value, which becomes true when there is no context
	 * or no entry. Other operands store nothing.
	 */
	private void writeToggleSprm(final BinaryReader reader, final int key,
								 final PropertyCollector c) throws IOException {
		final short param = reader.readUnsignedByte();
		if (param == 0) {
			c.put(key, BooleanProperty.OFF);
			return;
		}
		if (param == 1) {
			c.put(key, BooleanProperty.ON);
			return;
		}
		if (param == 128) {
			return;
		}
		if (param == 129) {
			boolean v = false;
			if (this.context != null
					&& this.context.characterProperties != null) {
				final BooleanProperty prop = (BooleanProperty) ((PropertyCollector) this.context.characterProperties)
						.get(key);
				if (prop != null) {
					v = prop.value;
				}
			}
			c.put(key, BooleanProperty.of(!v));
		}
	}

	/**
	 * Reads four bytes as a DateTimeStamp and formats year-month-dayThour:minute:00Z, padding
	 * every part but the year to two digits; seconds are always 00.
	 */
	private String readIsoDate(final BinaryReader reader) throws IOException {
		final DateTimeStamp ts = new DateTimeStamp(reader.readBytes(4), 0);
		final String year = String.valueOf(ts.year);
		final String month = String.valueOf(ts.month);
		final String day = String.valueOf(ts.day);
		final String hour = String.valueOf(ts.hour);
		final String minute = String.valueOf(ts.minute);
		final StringBuilder sb = new StringBuilder();
		sb.append(year);
		sb.append("-");
		sb.append(padTwoDigits(month));
		sb.append("-");
		sb.append(padTwoDigits(day));
		sb.append("T");
		sb.append(padTwoDigits(hour));
		sb.append(":");
		sb.append(padTwoDigits(minute));
		sb.append(":00Z");
		return sb.toString();
	}

	private static String padTwoDigits(final String str) {
		// Parses the text as an integer, so "7" becomes "07" while "12" is returned as is.
		if (Integer.valueOf(str) < 10) {
			return "0" + str;
		}
		return str;
	}

	/**
	 * seed.style must be non-null whenever a handled code appears; context may be null, leaving
	 * toggles and merges without inherited values.
	 */
	public final void applySprms(final BinaryReader reader,
								 final CharacterProperties seed, final CharacterStyle context)
			throws IOException {
		this.context = context;
		while (!reader.isAtEnd()) {
			final short data = reader.readShort();
			// The top three bits select the operand size class, the low nine bits the property.
			final byte spra = (byte) ((data & 0xE000) >> 13);
			final int skip = sprmParamSize(reader, spra, data);
			// Taken after sprmParamSize so that seeking to pos + skip lands on the next code
			// however many operand bytes the case consumed, including none.
			final long pos = reader.getPosition();
			final short sprm = (short) (data & 0x1FF);
			switch (sprm) {
				case 0:
					this.writeToggleSprm(reader, 131, seed.style);
					break;
				case 1:
					this.writeToggleSprm(reader, 132, seed.style);
					break;
				case 2:
					this.writeToggleSprm(reader, 116, seed.style);
					break;
				case 131: {
					// Snapshots the style decoded so far: a copy goes under entry 1805 of a new
					// DocumentProperties stored as property 138, matching what SprmBuilder writes
					// before its code 10883.
					final DocumentProperties dp = new DocumentProperties();
					dp.put(1805, new ObjectProperty(seed.style.copy()));
					seed.style.put(138, new ObjectProperty(dp));
					break;
				}
				case 3:
					seed.pictureOffset = reader.readInt();
					break;
				case 4: {
					// Stores a placeholder text without reading the operand; the seek at the loop
					// end skips it.
					seed.style.put(1811, new StringProperty("unknow"));
					break;
				}
				case 5: {
					seed.style.put(1813, new StringProperty(this.readIsoDate(reader)));
					break;
				}
				case 6:
					seed.underlineType = reader.readByte();
					break;
				case 9: {
					final int code = reader.readUnsignedShort();
					final char index = (char) reader.readUnsignedShort();
					seed.flagG = true;
					seed.marker = index;
					// getFontId answers -1 for an unmapped code, in which case properties 100 and
					// 103 stay unset while the marker and flag are still kept.
					final int row = this.source.getFontId(code);
					if (row != -1) {
						seed.style.put(100, CellType.of(row));
						seed.style.put(103, CellType.of(row));
						break;
					}
					break;
				}
				case 10:
					final byte flag = reader.readByte();
					seed.flagF = (flag != 0);
					break;
				case 12: {
					final short param = reader.readUnsignedByte();
					seed.style.put(119, ColorSpec.fromIndex(param));
					break;
				}
				case 21:
					seed.style.put(134, CellType.of(reader.readInt()));
					break;
				case 22:
					seed.style.put(135, CellType.of(reader.readInt()));
					break;
				case 23:
					seed.style.put(136, CellType.of(reader.readInt()));
					break;
				case 48: {
					final int param2 = reader.readUnsignedShort();
					final int row3 = this.source.getStyleId(param2);
					if (row3 != -1) {
						seed.style.put(0, CellType.of(row3));
						break;
					}
					break;
				}
				case 55:
					seed.flagJ = reader.readUnsignedByte();
					break;
				case 56:
					seed.flagH = reader.readUnsignedByte();
					break;
				case 57:
					seed.flagI = reader.readUnsignedByte();
					break;
				case 58:
					this.writeToggleSprm(reader, 127, seed.style);
					break;
				case 59:
					this.writeToggleSprm(reader, 128, seed.style);
					break;
				case 53:
					this.writeToggleSprm(reader, 105, seed.style);
					break;
				case 54:
					this.writeToggleSprm(reader, 104, seed.style);
					break;
				case 60:
					this.writeToggleSprm(reader, 116, seed.style);
					break;
				case 67: {
					final int param = reader.readUnsignedShort();
					seed.style.put(107, CellType.of(param));
					break;
				}
				case 64: {
					final short size = reader.readShort();
					seed.style.put(117, CellType.of(size));
					break;
				}
				case 66: {
					final short param = reader.readUnsignedByte();
					// Stored only while property 108 is absent, so an earlier code 112 wins;
					// operand 0 gives ColorSpec.NONE.
					if (seed.style.get(108) == null) {
						final ColorSpec color = (param == 0) ? ColorSpec.NONE
								: new ColorSpec(ColorSpec.fromCode(param));
						seed.style.put(108, color);
						break;
					}
					break;
				}
				case 62: {
					final PropertyCollector style = seed.style;
					final byte arg = reader.readByte();
					// File byte 3 gives model index 2, and an unlisted byte such as 5 gives the
					// default 1.
					style.put(106, CellType.of(SprmReader.opcodeMap.get(arg, 1)));
					break;
				}
				case 69: {
					final short f = reader.readShort();
					seed.style.put(130, CellType.of(f));
					break;
				}
				case 137: {
					seed.style.put(198, new StringProperty("unknow"));
					// The byte and short before the date are read only to advance to it.
					reader.readByte();
					reader.readShort();
					seed.style.put(197, new StringProperty(this.readIsoDate(reader)));
					break;
				}
				case 72: {
					final short f2 = reader.readUnsignedByte();
					seed.style.put(112, CellType.of(f2));
					break;
				}
				case 82: {
					final short value = reader.readShort();
					seed.style.put(129, CellType.of(value));
					break;
				}
				case 83:
					seed.flagB = reader.readUnsignedByte();
					break;
				case 88:
					seed.flagC = reader.readUnsignedByte();
					break;
				case 84:
					seed.flagD = reader.readUnsignedByte();
					break;
				case 87: {
					final PropertyCollector style = seed.style;
					final byte[] bytes = new byte[7];
					reader.readInto(bytes);
					style.put(137, new BytesProperty(bytes));
					break;
				}
				case 90:
					this.writeToggleSprm(reader, 123, seed.style);
					break;
				case 94: {
					final int index4 = reader.readUnsignedShort();
					final int row2 = this.source.getFontId(index4);
					if (row2 != -1) {
						seed.style.put(101, CellType.of(row2));
						break;
					}
					break;
				}
				case 79: {
					final int index4 = reader.readUnsignedShort();
					final int row2 = this.source.getFontId(index4);
					if (row2 != -1) {
						seed.style.put(100, CellType.of(row2));
						break;
					}
					break;
				}
				case 80: {
					final int index4 = reader.readUnsignedShort();
					final int row2 = this.source.getFontId(index4);
					if (row2 != -1) {
						seed.style.put(102, CellType.of(row2));
						break;
					}
					break;
				}
				case 81: {
					final int index4 = reader.readUnsignedShort();
					final int row2 = this.source.getFontId(index4);
					if (row2 != -1) {
						seed.style.put(103, CellType.of(row2));
						break;
					}
					break;
				}
				case 99: {
					seed.style.put(1810, new StringProperty("unknow"));
					break;
				}
				case 100: {
					seed.style.put(1812, new StringProperty(this.readIsoDate(reader)));
					break;
				}
				case 101: {
					this.writeColorProperty(reader, seed.style, 120);
					break;
				}
				case 102: {
					this.writeBorderOperandsPair(reader, seed.style, 111, 110, 109);
					break;
				}
				case 113: {
					this.writeBorderOperands(reader, seed.style, 111, 110, 109);
					break;
				}
				case 112: {
					this.writeBoolSprm(reader, 108, seed.style);
					break;
				}
				case 119: {
					this.writeBoolSprm(reader, 113, seed.style);
					break;
				}
				case 114: {
					this.writeBorderProperty(reader, seed.style, 120);
					break;
				}
				default:
					break;
			}
			reader.seek(StreamWriter.SeekOrigin.begin,
					pos + skip);
		}
		// -1 stands for no inherited value, so every comparison against it below is false.
		int olv = -1;
		if (context != null) {
			olv = ((PropertyCollector) context.characterProperties).getInt(115, -1);
		}
		final ChangeTracker syncTracker = new ChangeTracker();
		syncTracker.changed = false;
		final boolean paraOverlinedOrStrikeedPiecewise = SprmReader
				.resolveFlag(seed.flagH,
						olv == 4 || olv == 5,
						syncTracker);
		final boolean paraUnderlinedPiecewise = SprmReader
				.resolveFlag(seed.flagI, olv == 1
						|| olv == 5, syncTracker);
		final boolean paraDoubleStrikethroughedPiecewise = SprmReader
				.resolveFlag(seed.flagD, olv == 3,
						syncTracker);
		final boolean paraSmallCapsPiecewise = SprmReader
				.resolveFlag(seed.flagC, olv == 2,
						syncTracker);
		// Nothing is stored unless some byte was 0, 1 or 129. Tracing olv 5 with flagH 1 and flagI
		// 129: the first gives true, the second inverts the inherited true to false, and with
		// flagD and flagC 0 the result is 4. The order gives 5 priority, then 4, 1, 3, 2, and 0
		// when all are off.
		if (syncTracker.changed) {
			if (paraOverlinedOrStrikeedPiecewise && paraUnderlinedPiecewise) {
				seed.style.put(115, CellType.of(5));
			} else if (paraOverlinedOrStrikeedPiecewise) {
				seed.style.put(115, CellType.of(4));
			} else if (paraUnderlinedPiecewise) {
				seed.style.put(115, CellType.of(1));
			} else if (paraDoubleStrikethroughedPiecewise) {
				seed.style.put(115, CellType.of(3));
			} else if (paraSmallCapsPiecewise) {
				seed.style.put(115, CellType.of(2));
			} else {
				seed.style.put(115, CellType.of(0));
			}
		}
		int jc = -1;
		if (context != null) {
			jc = ((PropertyCollector) context.characterProperties).getInt(114, -1);
		}
		final ChangeTracker syncTracker2 = new ChangeTracker();
		syncTracker2.changed = false;
		final boolean paraJustifiedPiecewise = SprmReader
				.resolveFlag(seed.flagJ, jc == 1,
						syncTracker2);
		final boolean paraBackwardJustifiedPiecewise = SprmReader
				.resolveFlag(seed.flagB, jc == 2,
						syncTracker2);
		// flagJ takes priority over flagB and both off store 0; nothing is stored unless one of
		// the two bytes was 0, 1 or 129.
		if (syncTracker2.changed) {
			if (paraJustifiedPiecewise) {
				seed.style.put(114, CellType.of(1));
			} else if (paraBackwardJustifiedPiecewise) {
				seed.style.put(114, CellType.of(2));
			} else {
				seed.style.put(114, CellType.of(0));
			}
		}
	}

	/**
	 * Decodes into a fresh CharacterProperties without passing the context on, so code 129 toggles
	 * resolve against false and both merges start from -1.
	 */
	public final CharacterProperties parse(final BinaryReader reader,
										   final CharacterStyle context) throws IOException {
		final CharacterProperties out = new CharacterProperties();
		this.applySprms(reader, out, null);
		return out;
	}
}

/*
 * Serializes Bookmark properties into a little-endian byte buffer as sprm records. Each writer
 * appends a 16-bit opcode followed by an operand built from one property. Writers that take a
 * property id write nothing when that property is absent, so callers can invoke them for every
 * possible property. Colors are written with the red and blue bytes swapped, and the automatic
 * color is written as 0xff000000. SprmUtil decodes the same border and color layouts in the other
 * direction. The only state is the shared buffer, which holds the sprms in the order the writers
 * were called.
 */
package com.lanrobex.office.wio.sprm;

import com.lanrobex.io.LittleEndianBuffer;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ColorSpec;
import com.lanrobex.office.wio.docmodel.properties.ColorRef;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BaseSprmWriter {

	/**
	 * Every writer in this class puts its bytes into this buffer one after another, so the call
	 * order fixes the record order.
	 */
	protected LittleEndianBuffer buffer = new LittleEndianBuffer(512);

	/**
	 * Operand is four bytes: the width, the border type, the color index mapped through CellType
	 * (0 for an absent or automatic color), and a trailing zero byte.
	 */
	protected final void writeBorderSprm(Bookmark prop, int propertyId, int sprm) {
		ColorRef spec = (ColorRef) prop.get(propertyId);
		if (spec != null) {
			int width = spec.getWidth();
			int type = spec.getType();
			if (type < 0) {
				type = 1; // negative type falls back to 1
			}
			ColorSpec color = spec.getColor();
			buffer.putShort((short) sprm);
			buffer.putUByte((short) width);
			buffer.putUByte((short) (byte) type);
			if (color != null && !color.auto) {
				buffer.putByte((byte) CellType.of(color.getIndex()).value);
			} else {
				buffer.putByte((byte) 0);
			}
			buffer.putByte((byte) 0);
		}
	}

	/**
	 * A missing border or a NONE border writes nothing. Otherwise it writes the opcode, an operand
	 * length of 8, and the eight bytes from writeBorderData.
	 */
	protected final void writeShadingBorderSprm(Bookmark prop, int propertyId, int sprm) {
		ColorRef ref = (ColorRef) prop.get(propertyId);
		if (ref != null) {
			if (!ref.isNone()) {
				buffer.putShort((short) sprm);
				buffer.putByte((byte) 8);
				writeBorderData(ref);
			}
		}
	}

	/**
	 * Writes two ints, a swapped color and a packed width/style word. It writes nothing for null
	 * or NONE, so callers that need a length prefix must check first.
	 */
	protected final void writeBorderData(ColorRef ref) {
		int color;
		if (ref != null && !ref.isNone()) {
			if (ref.getColor() != null && !ref.getColor().auto) {
				int rgb = ref.getColor().getRgb();
				// Swaps the low and high color bytes and drops the top byte, so 0x123456 becomes
				// 0x563412.
				color = (rgb & 0xff) << 16 | (rgb & 0xff00) | (rgb & 0xff0000) >> 16;
			} else {
				color = 0xff000000;
			}
			int borderType = ref.getType();
			if (borderType < 0) {
				borderType = 1;
			}
			int width = ref.getWidth();
			// Styles from 64 up store the width divided by 8. Type 3 with width 12 packs to
			// 0x030C, and type 64 with width 96 packs to 0x400C.
			int data = (borderType >= 64 ? width / 8 : width) & 0xff | (borderType & 0xff) << 8;
			buffer.putInt(color);
			buffer.putInt(data);
		}
	}

	protected final void writeBooleanSprm(Bookmark prop, int propertyId, int sprm) {
		BooleanProperty property = (BooleanProperty) prop.get(propertyId);
		if (property != null) {
			writeBoolean(sprm, property.value);
		}
	}

	/**
	 * The flag comes from property 1017, not from propertyId. It is written as a two-byte 0 or 1,
	 * unlike the single byte from writeBoolean.
	 */
	protected final void writeOnOffSprm(Bookmark prop, int propertyId, int sprm) {
		BooleanProperty property = (BooleanProperty) prop.get(1017);
		if (property != null) {
			boolean backColorEnable = property.value;
			buffer.putShort((short) sprm);
			if (backColorEnable == false) {
				buffer.putShort((short) 0);
			} else {
				buffer.putShort((short) 1);
			}
		}
	}

	/**
	 * Operand is a single byte, 1 for true and 0 for false.
	 */
	protected final void writeBoolean(int sprm, boolean value) {
		buffer.putShort((short) sprm);
		if (value) {
			buffer.putByte((byte) 1);
		} else {
			buffer.putByte((byte) 0);
		}
	}

	protected final void writeByteSprm(int sprm, byte value) {
		buffer.putShort((short) sprm);
		buffer.putByte(value);
	}

	/**
	 * Same byte swap as writeBorderData: 0x123456 is written as 0x563412 after the opcode. An
	 * automatic color is written as 0xff000000.
	 */
	protected final void writeColorSprm(Bookmark prop, int propertyId, int sprm) {
		ColorSpec color = (ColorSpec) prop.get(propertyId);
		if (color != null) {
			int rgba;
			if (!color.auto) {
				int rgb = color.getRgb();
				rgba = (rgb & 0xff) << 16 | (rgb & 0xff00) | (rgb & 0xff0000) >> 16;
			} else {
				rgba = 0xff000000;
			}
			writeIntSprm(sprm, rgba);
		}
	}

	/**
	 * Reads property 311 and always emits opcode 28740 (0x7044). Since 0x7044 & 0xE000 is 0x6000,
	 * writeShortSprm writes only the low byte of the charset value.
	 */
	protected final void writeCharsetSprm(Bookmark prop, int propertyId, int sprm) {
		CellType charset = (CellType) prop.get(311);
		if (charset != null) {
			writeShortSprm(28740, (short) charset.value);
		}
	}

	/**
	 * Only the low 8 bits of the enum value are kept.
	 */
	protected final void writeSmallEnumSprm(Bookmark prop, int propertyId, int sprm) {
		CellType value = (CellType) prop.get(propertyId);
		if (value != null) {
			writeByteSprm(sprm, (byte) (value.value & 0xFF));
		}
	}

	/**
	 * Writes the enum value as a 16-bit operand; higher bits are dropped by writeWordPair.
	 */
	protected final void writeWordEnumSprm(Bookmark prop, int propertyId, int sprm) {
		CellType value = (CellType) prop.get(propertyId);
		if (value != null) {
			writeWordPair(sprm, value.value);
		}
	}

	/**
	 * Only the presence of the property matters; its value is ignored and the operand is a zero
	 * short.
	 */
	protected final void writeEmptySprm(Bookmark prop, int propertyId, int sprm) {
		if (prop.get(propertyId) != null) {
			buffer.putShort((short) sprm);
			buffer.putShort((short) 0);
		}
	}

	protected final void writeDateSprm(Bookmark prop, int propertyId, int sprm) {
		// expects "yyyy-MM-dd HH:mm..." and packs it into an int
		if (prop.get(propertyId) != null) {
			StringProperty dt = (StringProperty) prop.get(propertyId);
			// The fields are taken by fixed offsets: year 0-4, month 5-7, day 8-10, hour 11-13,
			// minutes 14-16. A shorter string throws StringIndexOutOfBoundsException, and
			// non-digits throw NumberFormatException.
			String dateTime = dt.value;
			String year = dateTime.substring(0, 4);
			String month = dateTime.substring(5, 7);
			String day = dateTime.substring(8, 10);
			String hour = dateTime.substring(11, 13);
			String minutes = dateTime.substring(14, 16);
			String date = year + "-" + month + "-" + day;
			int days = dayOfWeek(date);
			// The year is passed as an offset from 1900, together with the weekday from dayOfWeek.
			int res = DateTimeStamp.packDateTime(Integer.valueOf(minutes),
					Integer.valueOf(hour), Integer.valueOf(day),
					Integer.valueOf(month), Integer.valueOf(year) - 1900, days);
			buffer.putShort((short) sprm);
			buffer.putInt(res);
		}
	}

	/**
	 * Always reads property 197 and writes opcode 0xCA89, whatever propertyId and sprm are. It
	 * parses the date the same way as writeDateSprm.
	 */
	protected final void writeDateFieldSprm(Bookmark prop, int propertyId, int sprm, int fieldIndex) {
		if (prop.get(197) != null) {
			StringProperty dt = (StringProperty) prop.get(197);
			String dateTime = dt.value;
			String year = dateTime.substring(0, 4);
			String month = dateTime.substring(5, 7);
			String day = dateTime.substring(8, 10);
			String hour = dateTime.substring(11, 13);
			String minutes = dateTime.substring(14, 16);
			String date = year + "-" + month + "-" + day;
			int days = dayOfWeek(date);
			int res = DateTimeStamp.packDateTime(Integer.valueOf(minutes),
					Integer.valueOf(hour), Integer.valueOf(day),
					Integer.valueOf(month), Integer.valueOf(year) - 1900, days);
			buffer.putShort((short) 0xCA89);
			// The length 7 covers the bytes that follow it: one byte, one short and the four-byte
			// timestamp.
			buffer.putByte((byte) 7);
			buffer.putByte((byte) 1);
			buffer.putShort((short) 0);
			buffer.putInt(res);
		}
	}

	/**
	 * Returns the day of week with Monday as 1 and Sunday as 7.
	 */
	private static int dayOfWeek(String startDateStr) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		int dayOfWeek = 7;
		Calendar calendar = Calendar.getInstance();
		try {
			Date parsed = format.parse(startDateStr);
			// If parsing fails, the calendar keeps the current time, so the current weekday is
			// returned.
			calendar.setTime(parsed);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		int w = calendar.get(Calendar.DAY_OF_WEEK);
		// Calendar numbers Sunday 1 to Saturday 7. Monday (2) becomes 1 and Saturday (7) becomes
		// 6, while Sunday keeps the initial 7.
		if (w != 1) {
			dayOfWeek = w - 1;
		}
		return dayOfWeek;
	}

	protected final void writeTabStopsSprm(Bookmark prop, int indexId,
			int barColorId, int lineColorId, int sprm) {
		// Operand length 0xa covers two ints and a short. A zero alignment writes -1 for both
		// colors and 0xffff as the alignment; any other alignment reads both colors through
		// readColorValue.
		CellType value = (CellType) prop.get(indexId);
		if (value != null) {
			int align = value.value;
			int bar = -1;
			int line = -1;
			if (align != 0) {
				bar = readColorValue(prop, barColorId);
				line = readColorValue(prop, lineColorId);
			} else {
				align = 0xffff;
			}
			buffer.putShort((short) sprm);
			buffer.putByte((byte) 0xa);
			buffer.putInt(bar);
			buffer.putInt(line);
			buffer.putShort((short) align);
		}
	}

	/**
	 * Writes the opcode, the operand cut to one byte, then the value cut to a short.
	 */
	protected final void writeSprmTriple(int sprm, short operand, int value) {
		buffer.putShort((short) sprm);
		buffer.putByte((byte) operand);
		buffer.putShort((short) value);
	}

	/**
	 * For example, 0x4A43 & 0xE000 is 0x4000, so it gets a two-byte operand, while 0x2A0C gives
	 * 0x2000 and gets one byte.
	 */
	protected final void writeShortSprm(int sprm, short value) {
		buffer.putShort((short) sprm);
		// the top bits of the opcode give the operand size: a short for 2, else one byte
		if ((sprm & 0xE000) == 0x4000) {
			buffer.putShort(value);
			return;
		}
		buffer.putByte((byte) (value & 0xFF));
	}

	/**
	 * Only the low 16 bits of value are written.
	 */
	protected final void writeWordPair(int sprm, int value) {
		buffer.putShort((short) sprm);
		buffer.putShort((short) (value & 0xFFFF));
	}

	protected final void writeIntSprm(int sprm, int value) {
		buffer.putShort((short) sprm);
		buffer.putInt(value);
	}

	/**
	 * Reads property 1000 and writes opcode 0xF614 with a one-byte code and a short. Unit 0 maps
	 * to code 0 and unit 3 to code 1, both with a zero short. Unit 1 maps to code 2 and any other
	 * unit to code 3, and these two carry the measure value cut to a short.
	 */
	protected final void writeDropCapSprm(Bookmark prop, int propertyId, int sprm) {
		Measure value = (Measure) prop.get(1000);
		if (value != null) {
			buffer.putShort((short) 0xF614);
			switch (value.unit) {
			case 0:
				buffer.putByte((byte) 0);
				buffer.putShort((short) 0);
				return;
			case 3:
				buffer.putByte((byte) 1);
				buffer.putShort((short) 0);
				return;
			case 1:
				buffer.putByte((byte) 2);
				buffer.putShort((short) value.value);
				return;
			default:
				buffer.putByte((byte) 3);
				buffer.putShort((short) value.value);
				return;
			}
		}
	}

	/**
	 * Returns the color with its red and blue bytes swapped. An absent or automatic color returns
	 * 0xff000000, the same encoding writeColorSprm uses.
	 */
	protected static int readColorValue(Bookmark prop, int propertyId) {
		ColorSpec spec = (ColorSpec) prop.get(propertyId);
		int result;
		if (spec != null && !spec.auto) {
			int rgb = spec.getRgb();
			result = (rgb & 0x000000ff) << 16
					| (rgb & 0x0000ff00) | ((rgb & 0x00ff0000) >> 16);
		} else {
			result = 0xff000000;
		}

		return result;
	}

}

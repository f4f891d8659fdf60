/*
 * Encodes model properties into a little-endian stream of property operations that the reader's
 * switch decodes by the low nine bits of each code. Every build method resets the shared buffer,
 * writes the common properties through writeSprms, appends its own trailing operations and returns
 * that same buffer, so its content lasts only until the next build call.
 */
package com.lanrobex.office.wio.sprm;

import android.util.SparseIntArray;

import com.lanrobex.io.LittleEndianBuffer;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.DocumentProperties;
import com.lanrobex.office.wio.docmodel.properties.ObjectProperty;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.StyleContext;

public final class SprmBuilder extends BaseSprmWriter {
	/**
	 * Maps a model type index to its file code, the reverse of the reader's opcodeMap: index 2
	 * yields 3, which the reader maps back to 2.
	 */
	private static final short[] typeCodes;
	SparseIntArray mapping;

	static {
		typeCodes = new short[]{0, 1, 3, 6, 4, 7, 9, 10, 39, 11, 43, 27, 26, 25,
				23, 55, 20, 2};
	}

	public SprmBuilder(final SparseIntArray mapping) {
		this.mapping = mapping;
	}

	/**
	 * A nested style under property 138, entry 1805, is written before the snapshot code so the
	 * reader sees its operations first.
	 */
	private void writeSprms(final Bookmark props) {
		if (props == null) {
			return;
		}
		final ObjectProperty objectProp = (ObjectProperty) props
				.getProperty(138);
		if (objectProp != null) {
			final ObjectProperty valueProp = (ObjectProperty) ((DocumentProperties) objectProp
					.getValue()).get(1805);
			if (valueProp != null) {
				this.writeSprms((PropertyCollector) valueProp.getValue());
				this.writeDateFieldSprm(props, 198, 197, 51849);
				// 10883 is 0x2A83, whose low nine bits give 131; the reader answers that code by
				// copying the style decoded so far into property 138.
				this.buffer.writeShort((short) 10883);
				this.buffer.writeByte((byte) 1);
			}
		}
		this.writeBooleanSprm(props, 131, 2048);
		this.writeBooleanSprm(props, 132, 2049);
		this.writeEmptySprm(props, 1811, 18436);
		this.writeDateSprm(props, 1813, 26629);
		this.writeEmptySprm(props, 1810, 18531);
		this.writeDateSprm(props, 1812, 26724);
		final CellType cellType1 = (CellType) props.getProperty(0);
		if (cellType1 != null) {
			final int code = cellType1.value;
			// 18992 is 0x4A30, code 48; an index absent from mapping writes 0, the SparseIntArray
			// default.
			this.writeWordPair(18992, this.mapping.get(code));
		}
		this.writeSmallEnumSprm(props, 119, 10764);
		this.writeBooleanSprm(props, 105, 2101);
		this.writeBooleanSprm(props, 104, 2102);
		final CellType cellType2 = (CellType) props.getProperty(114);
		if (cellType2 != null) {
			// Splits value 1 or 2 into two on/off flags, codes 55 and 83, which the reader
			// recombines into property 114.
			this.writeBoolean(2103, cellType2.value == 1);
			this.writeBoolean(10835, cellType2.value == 2);
		}
		final CellType cellType3 = (CellType) props.getProperty(115);
		if (cellType3 != null) {
			final int code = cellType3.value;
			// Each value of property 115 becomes four flags: value 5 sets the first two, value 4
			// only the first, and the reader's final merge restores the single value from them.
			this.writeBoolean(2104, code == 4 || code == 5);
			this.writeBoolean(2105, code == 1 || code == 5);
			this.writeBoolean(2132, code == 3);
			this.writeBoolean(2136, code == 2);
		}
		this.writeBooleanSprm(props, 127, 2106);
		this.writeBooleanSprm(props, 128, 2107);
		this.writeBooleanSprm(props, 116, 2108);
		final CellType cellType4 = (CellType) props.getProperty(106);
		if (cellType4 != null) {
			// The value must lie in 0 to 17, the index range of typeCodes.
			this.writeShortSprm(10814, SprmBuilder.typeCodes[cellType4.value]);
		}
		this.writeWordEnumSprm(props, 117, 34880);
		this.writeWordEnumSprm(props, 107, 19011);
		this.writeWordEnumSprm(props, 130, 18501);
		this.writeSmallEnumSprm(props, 112, 10824);
		this.writeWordEnumSprm(props, 100, 19023);
		this.writeWordEnumSprm(props, 102, 19024);
		this.writeWordEnumSprm(props, 103, 19025);
		this.writeWordEnumSprm(props, 129, 18514);
		this.writeBooleanSprm(props, 123, 2138);
		this.writeWordEnumSprm(props, 101, 19038);
		this.writeColorSprm(props, 108, 26736);
		this.writeTabStopsSprm(props, 111, 110, 109, 51825);
		this.writeShadingBorderSprm(props, 120, 51826);
		this.writeColorSprm(props, 113, 26743);
	}

	public final LittleEndianBuffer buildParagraphSprms(final Bookmark props) {
		this.buffer.reset();
		if (props != null) {
			this.writeSprms(props);
		}
		this.writeIntSprm(27139, 0);
		this.writeBoolean(2133, true);
		return this.buffer;
	}

	public final LittleEndianBuffer buildCharacterSprms(final PropertyCollector props, final int index) {
		this.buffer.reset();
		if (props != null) {
			this.writeSprms(props);
		}
		// -127 is the byte 0x81, the toggle operand 129 that makes the reader invert property 116
		// from its base style.
		this.writeByteSprm(2050, (byte) (-127));
		this.writeIntSprm(27139, index);
		this.writeBoolean(2054, true);
		this.writeBoolean(2133, true);
		return this.buffer;
	}

	public final LittleEndianBuffer buildCellSprms(final Bookmark seed) {
		this.buffer.reset();
		if (seed != null) {
			this.writeSprms(seed);
		}
		this.writeIntSprm(27139, 0);
		this.writeBoolean(2133, true);
		return this.buffer;
	}

	public final LittleEndianBuffer buildLevelSprms(final Bookmark seed, final int index) {
		this.buffer.reset();
		if (seed != null) {
			this.writeSprms(seed);
		}
		this.writeIntSprm(27139, index);
		this.writeBoolean(2133, true);
		return this.buffer;
	}

	public final LittleEndianBuffer buildFlagSprms(final Bookmark seed, final boolean paraMark) {
		this.buffer.reset();
		if (seed != null) {
			this.writeSprms(seed);
		}
		if (paraMark) {
			this.writeBoolean(2133, true);
		}
		return this.buffer;
	}

	public final LittleEndianBuffer buildPairSprms(final Bookmark seed, final Bookmark context) {
		this.buffer.reset();
		if (seed != null) {
			this.writeSprms(seed);
		}
		if (context != null) {
			final StyleContext nextStyleContext = (StyleContext) context
					.getProperty(1);
			// With a style context its start replaces the usual zero operand and extra flags
			// follow; the early return skips the default trailer.
			if (nextStyleContext != null) {
				this.writeIntSprm(27139, nextStyleContext.getStart());
				this.writeBoolean(2058, true);
				this.writeBoolean(2133, true);
				this.writeBoolean(2134, true);
				return this.buffer;
			}
		}
		this.writeIntSprm(27139, 0);
		this.writeBoolean(2133, true);
		return this.buffer;
	}
}

/*
 * A list level entry: a style number, a flag byte, three reserved bytes and, when the mask32 bit
 * of the flags is set, a full ParagraphProperties. It is read from the stream, written back in
 * that same layout, or built from a model node, and it is compared field by field.
 */
package com.lanrobex.office.wio.sprm;

import android.util.SparseIntArray;

import com.lanrobex.office.guid.util.BitField;
import com.lanrobex.office.guid.util.BitMask;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.definitions.DocumentDefaults;
import com.lanrobex.office.wio.fill.SectorStreamReader;

import com.lanrobex.ole.StreamWriter;

import java.io.IOException;
import java.util.Arrays;

public final class PapxEntry {

	public int istd;
	public byte flags;
	public byte[] reserved = new byte[3];

	public ParagraphProperties props;

	public static BitMask mask32 = BitField.create(32);
	public static BitMask mask16 = BitField.create(16);
	private static BitMask mask15 = BitField.create(15);

	public PapxEntry(SectorStreamReader reader) throws IOException {
		istd = reader.readInt();
		flags = reader.readByte();
		reader.readInto(reserved);
		// props stays null when the bit is clear, and write tests the same bit before touching
		// props.
		if (mask32.getValue(flags) > 0) {
			props = new ParagraphProperties(reader);
		}
	}

	/** Writes the level override as the reading constructor reads it. */
	public final void write(StreamWriter writer) throws IOException {
		writer.writeInt(istd);
		writer.writeByte(flags);
		writer.writeBytes(reserved);
		if (mask32.getValue(flags) > 0) {
			props.write(writer);
		}
	}

	public PapxEntry(int level, Bookmark node, SparseIntArray indexMap,
			DocumentDefaults metadata) {
		// A null node gives style 1, flags 0 and no props; a non-null node always ends with the
		// mask32 bit set and props built.
		if (node == null) {
			istd = 1;
		} else {
			CellType style = (CellType) node.getProperty(901);
			if (style == null) {
				istd = 1;
			} else {
				istd = style.value;
				// set 16 bit true.
				flags = (byte) mask16.setByteBoolean(flags, true);
			}
			// The level goes into the mask15 field of the same flag byte that holds the mask16 and
			// mask32 bits.
			flags = (byte) mask15.setValue(flags, level);
			flags = (byte) mask32.setByteBoolean(flags, true);
			props = new ParagraphProperties(level, node, indexMap, metadata);
		}
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj != null) {
			// obj must be a PapxEntry, otherwise the cast throws; props match when both are null
			// or when both are non-null and equal.
			PapxEntry b1 = (PapxEntry) obj;
			if (b1.props != null && props != null) {
				if (!(props.equals(b1.props))) {
					return false;
				}
			} else if (!(b1.props == null && props == null)) {
				return false;
			}

			if (b1.istd != istd) {
				return false;
			}
			if (b1.flags != flags) {
				return false;
			}
			if (!Arrays.equals(b1.reserved, reserved)) {
				return false;
			}

		} else {
			return false;
		}
		return true;

	};

}

/*
 * Converts a font table between its binary form and Bookmark property sets in the document model,
 * using property keys 1700 to 1707 on both sides. readFontTable walks a count-prefixed list of
 * variable-length entries. Each entry is a size byte, 39 bytes of fixed fields, and two-byte
 * characters holding the name and an optional alternate name. Each entry goes to
 * ImportContext.addFont with its index. writeFontTable emits the same layout, fills in defaults
 * for missing properties and returns the byte count written.
 */
package com.lanrobex.office.wio.sprm;

import com.lanrobex.office.guid.util.BitField;
import com.lanrobex.office.guid.util.BitMask;
import com.lanrobex.office.wio.docmodel.DocumentInfo;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.BytesProperty;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.SignatureProperty;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.wio.fill.ImportContext;
import com.lanrobex.office.wio.fill.SectorStreamReader;
import com.lanrobex.ole.StreamWriter;

import java.io.IOException;

public final class FontTableIo {
	static BitMask charsetMask = BitField.of(4);
	static BitMask pitchMask = BitField.of(112);
	static BitMask familyMask = BitField.of(3);

	public static void readFontTable(SectorStreamReader in, ImportContext dc) throws IOException {
		short c = in.readShort();
		// Skips the two bytes after the count; the writer puts zero there.
		in.seek(StreamWriter.SeekOrigin.current, 2L);
		byte[] dummyPanose = new byte[10];
		for (int i = 0; i < c; i++) {
			short cbFfn = in.readUnsignedByte();

			byte flags = in.readByte();
			// Skips two bytes; writeFontTable writes 400 into this slot.
			in.seek(StreamWriter.SeekOrigin.current, 2L);
			byte chs = in.readByte();

			byte ibszAlt = in.readByte();

			in.readInto(dummyPanose);

			SignatureProperty.Signature sig = new SignatureProperty.Signature();
			sig.unicodeRange[0] = in.readInt();
			sig.unicodeRange[1] = in.readInt();
			sig.unicodeRange[2] = in.readInt();
			sig.unicodeRange[3] = in.readInt();
			sig.codePageRange[0] = in.readInt();
			sig.codePageRange[1] = in.readInt();

			// The fixed part after cbFfn is 39 bytes: flags 1, skipped 2, charset 1, ibszAlt 1,
			// panose 10, signature 24. That leaves cbFfn - 39 bytes of two-byte characters. For
			// "Arial" plus its terminator, cbFfn is 51, giving (51 + 1 - 39) / 2 = 6 characters.
			// Math.max keeps a short entry from producing a negative array size.
			int characterCount = Math.max(0, (cbFfn + 1 - 39) / 2);
			char[] text = new char[characterCount];
			for (int j = 0; j < characterCount; j++) {
				text[j] = in.readChar();
			}

			// An entry with no characters adds no font, but i still advances, so later fonts keep
			// their table index.
			if (characterCount > 0) {
				String fontName;
				String altFontName;
				// ibszAlt is the character index where the alternate name starts: "Arial\0Foo\0"
				// with ibszAlt 6 gives "Arial" and "Foo". A value outside 1 to characterCount - 1
				// means there is no alternate name. In both branches the terminator character is
				// dropped.
				if (ibszAlt <= 0 || ibszAlt >= characterCount) {
					fontName = new String(text, 0, characterCount - 1);
					altFontName = null;
				} else {
					fontName = new String(text, 0, ibszAlt - 1);
					altFontName = new String(text, ibszAlt,
							characterCount - ibszAlt - 1);
				}
				Bookmark props = new Bookmark();
				// 1700: font name, 1706: alternate font name
				props.setProperty(1700, new StringProperty(fontName));
				if (altFontName != null) {
					props.setProperty(1706, new StringProperty(altFontName));
				}
				props.setProperty(1701, BooleanProperty.of(charsetMask.isSet(flags)));
				props.setProperty(1702, CellType.of(pitchMask.getValue((int) flags)));
				props.setProperty(1703, CellType.of(chs));
				props.setProperty(1704, new BytesProperty(dummyPanose));
				props.setProperty(1705, new SignatureProperty(sig));
				props.setProperty(1707, CellType.of(familyMask.getValue((int) flags)));
				dc.addFont(props, i);
			}
		}
	}

	public static int writeFontTable(StreamWriter out, DocumentInfo doc)
			throws IOException {
		int result = 0;

		int pageCount = doc.getPageCount();
		out.writeShort((short) pageCount);
		out.writeShort((short) 0);
		result += 4;

		for (int i = 0; i < pageCount; ++i) {
			Bookmark style = doc.getImageAt(i);
			if (style == null) {
				// A missing entry still fills its slot with a size byte of 39 and 39 zero bytes,
				// 40 bytes in all, so later entries keep their index.
				out.writeShortAsByte((short) 39);
				for (int k = 0; k < 39; k++)
					out.writeByte((byte) 0);
				result += 40;
				continue;
			}
			String name = ((StringProperty) style.getProperty(1700)).value;
			StringProperty altFontName = (StringProperty) style.getProperty(1706);
			// Each name counts its characters plus a terminator at two bytes each, matching the
			// reader. "Arial" gives 39 + 12 = 51, plus 8 more for an alternate "Foo". The size
			// must fit in the single byte written next, hence the 256 limit.
			int cbFfn = 39 + (name.length() + 1) * 2;
			if (altFontName != null) {
				cbFfn += (altFontName.value.length() + 1) * 2;
			}

			if (cbFfn >= 256) {
				throw new AssertionError();
			}

			out.writeShortAsByte((short) cbFfn);
			// The size byte itself is added to the running total.
			cbFfn++;
			result += cbFfn;

			byte flags;
			BooleanProperty watermarkFont = (BooleanProperty) style.getProperty(1701);
			if (watermarkFont == null) {
				// Without property 1701, the charset bit defaults to set.
				flags = charsetMask.setByte((byte) 0, true);
			} else {
				flags = charsetMask.setByte((byte) 0, watermarkFont.value);
			}
			CellType verticalIntervalFontFamily = (CellType) style.getProperty(1707);
			if (verticalIntervalFontFamily != null) {
				int ffn = verticalIntervalFontFamily.value;
				if (ffn >= 0 && ffn <= 2) {
					flags = (byte) familyMask.setValue(flags, (short) ffn);
				}
			}
			CellType pitch = (CellType) style.getProperty(1702);
			if (pitch != null) {
				int p = pitch.value;
				if (p >= 0) {
					flags = (byte) pitchMask.setValue(flags, (short) p);
				}
			}
			out.writeByte(flags);
			out.writeShort((short) 400);
			CellType fontCharSet = (CellType) style.getProperty(1703);
			// Charset defaults to 1 unless property 1703 holds a value from 0 to 255.
			int chs = 1;
			if (fontCharSet != null) {
				int fonts = fontCharSet.value;
				if (fonts >= 0 && fonts <= 255) {
					chs = fonts;
				}
			}
			out.writeByte((byte) chs);
			if (altFontName != null) {
				out.writeShortAsByte((short) (name.length() + 1));
			} else {
				out.writeShortAsByte((short) 0);
			}
			BytesProperty panose = (BytesProperty) style.getProperty(1704);
			if (panose == null) {
				for (int k = 0; k < 10; k++)
					out.writeByte((byte) 0);
			} else {
				out.writeBytes(panose.value);
			}

			SignatureProperty signatureProperty = (SignatureProperty) style
					.getProperty(1705);
			if (signatureProperty == null) {
				for (int k = 0; k < 24; k++)
					out.writeByte((byte) 0);
			} else {
				SignatureProperty.Signature signature = signatureProperty.value;
				out.writeInt(signature.unicodeRange[0]);
				out.writeInt(signature.unicodeRange[1]);
				out.writeInt(signature.unicodeRange[2]);
				out.writeInt(signature.unicodeRange[3]);
				out.writeInt(signature.codePageRange[0]);
				out.writeInt(signature.codePageRange[1]);
			}
			out.writeTerminatedString(name);

			if (altFontName != null) {
				out.writeTerminatedString(altFontName.value);
			}
		}
		return result;
	}
}

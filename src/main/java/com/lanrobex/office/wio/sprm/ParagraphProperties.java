/*
 * A list level, held either as fields read from the stream or as fields built from a model node,
 * and turned back into a model by toModel. The number template is kept decoded in name, with
 * placeholders as characters 0 to 8 and their positions in pprReserved; encodeTemplate and
 * decodeTemplate convert between that form and the %1..%9 text form. Paragraph and character sprm
 * bytes are kept raw in upxBytes and upxExtension.
 */
package com.lanrobex.office.wio.sprm;

import android.util.SparseIntArray;

import com.lanrobex.io.LittleEndianBuffer;
import com.lanrobex.office.guid.util.BitField;
import com.lanrobex.office.guid.util.BitMask;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ObjectProperty;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.wio.docmodel.definitions.DocumentDefaults;
import com.lanrobex.office.wio.fill.ByteArrayReader;
import com.lanrobex.office.wio.fill.ImportContext;
import com.lanrobex.office.wio.fill.SectorStreamReader;
import com.lanrobex.ole.StreamWriter;

import java.io.IOException;
import java.util.Arrays;

/**
 *
 * A list level: its number template, alignment, and the paragraph and
 * character sprms that go with it.
 */

final public class ParagraphProperties {
	private String name = null;
	private int styleIndex;
	private byte justification;

	/**
	 * This byte packs three values reached through different masks: flagsMask holds the 908 value,
	 * istdMask the 905 flag, and outlineMask a bit that the model constructor always sets.
	 */
	private byte outlineFlags;
	static private BitMask istdMask = BitField.create(4);
	static private BitMask outlineMask = BitField.create(16);
	static private BitMask flagsMask = BitField.create(3);
	private byte listLevel;
	private int defaultWidth;
	private byte[] upxBytes;

	private byte[] upxExtension;
	/**
	 * tailLength and flags2 are set only by the stream constructor, so a model-built level writes
	 * 0 for both.
	 */
	private int tailLength;
	private int upxLength;
	private int extraLength;

	private short flags2;
	private byte[] pprReserved;
	public ParagraphProperties(int level, Bookmark node,
			SparseIntArray paragraphIndex, DocumentDefaults metaData) {

		CellType ts = (CellType) node.getProperty(900);
		if (ts == null) {
			styleIndex = 1;
		} else {
			styleIndex = ts.value;
		}

		ts = (CellType) node.getProperty(902);
		if (ts == null) {
			justification = 0;
		} else {
			justification = (byte) ts.value;
		}

		// Only the values 1 and 2 reach the flag bits; any other value leaves them 0.
		ts = (CellType) node.getProperty(908);
		if (ts != null) {
			if (ts.value == 1) {
				applyLevel(1);
			} else if (ts.value == 2) {
				applyLevel(2);
			}
		}

		BooleanProperty boolP = (BooleanProperty) node.getProperty(905);
		if (boolP != null) {
			boolean value = boolP.value;
			outlineFlags = (byte) istdMask.setByteBoolean(outlineFlags, value);
		}

		ts = (CellType) node.getProperty(906);
		if (ts == null) {
			listLevel = 0;
		} else {
			listLevel = (byte) ts.value;
		}

		defaultWidth = 360;

		outlineFlags = (byte) outlineMask.setBoolean(outlineFlags, true);

		ObjectProperty attrs = (ObjectProperty) node.getProperty(909);

		if (attrs != null) {
			Bookmark chars = (Bookmark) attrs.getValue();
			if (chars != null) {
				// The buffer may be longer than its content, so only its first length bytes are
				// copied; without property 909, upxBytes stays null and upxLength stays 0.
				LittleEndianBuffer binOut = new SprmWriter(paragraphIndex,
						metaData, null, null).buildParagraph(chars);
				upxBytes = Arrays.copyOf(binOut.data, binOut.length);
				upxLength = upxBytes.length;
			}
		}

		attrs = (ObjectProperty) node.getProperty(910);

		if (attrs != null) {
			Bookmark chars = (Bookmark) attrs.getValue();
			if (chars != null) {
				LittleEndianBuffer binOut = new SprmBuilder(paragraphIndex)
						.buildFlagSprms(chars, false);
				upxExtension = Arrays.copyOf(binOut.data, binOut.length);
				extraLength = upxExtension.length;
			}
		}

		// With no template, the name is the character whose code equals level, followed by '.',
		// and slot 0 records position 1: level 2 gives character 2, '.', and pprReserved
		// [1,0,...].
		pprReserved = new byte[9];
		StringProperty st = (StringProperty) node.getProperty(907);
		if (st == null) {
			name = (char) level + ".";
			pprReserved[0] = 0x01;
		} else {
			String section = st.value;
			name = this.decodeTemplate(section, pprReserved);
		}
	}

	/**
	 * This reverses decodeTemplate for the text only: characters 0..8 become % plus the digit one
	 * higher, and % is doubled, so character 0, '.', character 1 becomes "%1.%2".
	 */
	static private String encodeTemplate(String source) {
		String result = new String();
		char c;
		for (int i = 0; i < source.length(); i++) {
			c = source.charAt(i);
			if (c <= 0x08 || c == '%') {
				if (c != '%') {
					result += '%';
					result += (char) (c + '1');
				} else {
					result += "%%";
				}
			} else {
				result += c;
			}
		}

		return result;
	}

	/**
	 * Turns %1..%9 into characters 0..8 and stores, in registers at that character's index, the
	 * 1-based position where it lands. %% gives %, % before any other character gives that
	 * character minus '%', and a trailing lone % is kept. For "%2.%3" the text becomes character
	 * 1, '.', character 2, with registers[1]=1 and registers[2]=3.
	 */
	static private String decodeTemplate(String source, byte[] registers) {

		String result = new String();
		char c;
		for (int i = 0; i < source.length(); i++) {
			c = source.charAt(i);
			if (c == '%') {
				i++;
				if (i < source.length()) {
					c = source.charAt(i);
					if (c == '%') {
						result += '%';
					} else if (c >= '1' && c <= '9') {
						c = (char) (c - '1');
						result += c;
						registers[c] = (byte) result.length();
					} else {
						c = (char) (c - '%');
						result += c;
					}
				} else {
					result += c;
					break;
				}
			} else {
				result += c;
			}
		}

		// move the placeholder positions down past the leading empty slots
		int j = 0;
		// Continuing "%2.%3": there is one leading zero, so [0,1,3,0,...] becomes [1,3,0,...].
		// Gaps after the first set slot are kept, and an all-zero array is left as it is.
		for (int i = 0; i < registers.length; i++) {
			if (registers[i] == 0) {
				j++;
			} else {
				for (int k = j; k < registers.length; k++) {
					registers[k - j] = registers[k];
				}
				for (int k = registers.length - j; k < registers.length; k++) {
					registers[k] = 0;
				}
				break;
			}
		}

		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		// obj must be a ParagraphProperties, otherwise the cast throws; the byte arrays compare by
		// content, and null equals only null.
		ParagraphProperties b1 = (ParagraphProperties) obj;
		if (b1.extraLength != extraLength) {
			return false;
		}
		if (b1.upxLength != upxLength) {
			return false;
		}
		if (b1.tailLength != tailLength) {
			return false;
		}
		if (b1.defaultWidth != defaultWidth) {
			return false;
		}

		if (!Arrays.equals(b1.upxExtension, upxExtension)) {
			return false;
		}

		if (!Arrays.equals(b1.upxBytes, upxBytes)) {
			return false;
		}

		if (b1.outlineFlags != outlineFlags) {
			return false;
		}
		if (b1.styleIndex != styleIndex) {
			return false;
		}
		if (b1.listLevel != listLevel) {
			return false;
		}
		if (b1.justification != justification) {
			return false;
		}
		if (b1.name.compareTo(name) != 0) {
			return false;
		}
		if (!Arrays.equals(b1.pprReserved, pprReserved)) {
			return false;
		}
		if (b1.flags2 != flags2) {
			return false;
		}

		return true;
	}

	public final com.lanrobex.office.wio.docmodel.properties.ListLevelProperties toModel(ImportContext context) throws IOException {
		com.lanrobex.office.wio.docmodel.properties.ListLevelProperties result = new com.lanrobex.office.wio.docmodel.properties.ListLevelProperties();

		result.put(902, CellType.valueOf(justification));
		result.put(900, CellType.valueOf(styleIndex));

		// Only the flag values 1 and 2 are carried over, and anything else is stored as 0.
		int level = (int) flagsMask.getValue(outlineFlags);
		switch (level) {
		case 1:
			result.put(908, CellType.valueOf(1));
			break;
		case 2:
			result.put(908, CellType.valueOf(2));
			break;
		default:
			result.put(908, CellType.valueOf(0));
			break;
		}

		if (istdMask.isSet(outlineFlags)) {
			result.put(905, BooleanProperty.TRUE);
		}
		result.put(906, CellType.valueOf(listLevel));

		// name is re-encoded here, so the model receives the %-form text that the model
		// constructor decodes.
		result.put(907, new StringProperty(encodeTemplate(name)));

		SprmProcessor sprmProcessor = new SprmProcessor(context);
		ByteArrayReader inputBuffer = new ByteArrayReader();

		// Both sprm arrays are dereferenced, so they must be non-null; the stream constructor
		// always allocates them, while the model constructor sets them only when properties 909
		// and 910 are present.
		inputBuffer.reset(upxBytes, 0, upxBytes.length);

		PropertyFlags paragraphProps = new PropertyFlags();

		sprmProcessor.readSprms(inputBuffer, null, paragraphProps);

		result.put(909, new ObjectProperty(paragraphProps.info));

		SprmReader sprmReader = new SprmReader(context);
		inputBuffer.reset(upxExtension, 0, upxExtension.length);
		CharacterProperties props = new CharacterProperties();
		sprmReader.applySprms(inputBuffer, props, null);
		result.put(910, new ObjectProperty(props.style));
		return result;
	}

	private void applyLevel(int level) {
		outlineFlags = (byte) flagsMask.setValue(outlineFlags, level);
	}

	/**
	 * The field order matches the stream constructor, with extraLength before upxLength; each
	 * length goes out as a single byte, so it must be 0..255 to read back unchanged.
	 */
	public final int write(StreamWriter writer) throws IOException {
		writer.writeInt(styleIndex);
		writer.writeByte(justification);
		writer.writeByte(outlineFlags);
		writer.writeBytes(pprReserved);
		writer.writeByte(listLevel);
		writer.writeInt(defaultWidth);
		writer.writeInt(tailLength);
		writer.writeShortAsByte((short) extraLength);
		writer.writeShortAsByte((short) upxLength);
		writer.writeShort(flags2);
		if (upxBytes != null) {

			writer.writeBytes(upxBytes);
		}
		if (upxExtension != null) {
			writer.writeBytes(upxExtension);
		}
		// The fixed fields take 19 bytes (three ints, three single bytes, two length bytes and one
		// short), plus the 9 reserved bytes, the sprm bytes and whatever writeCountedString
		// reports.
		return 19 + pprReserved.length + upxLength + extraLength + writer.writeCountedString(name);
	}

	public ParagraphProperties(SectorStreamReader reader) throws IOException {
		styleIndex = reader.readInt();
		justification = reader.readByte();
		outlineFlags = reader.readByte();
		pprReserved = new byte[9];
		reader.readInto(pprReserved);
		listLevel = reader.readByte();
		defaultWidth = reader.readInt();
		this.tailLength = reader.readInt();

		this.extraLength = reader.readUnsignedByte();
		this.upxLength = reader.readUnsignedByte();
		this.flags2 = reader.readShort();

		upxBytes = new byte[upxLength];
		upxExtension = new byte[extraLength];
		reader.readInto(upxBytes);
		reader.readInto(upxExtension);
		// A name length of 0 or less gives an empty name and reads no further bytes.
		short length = reader.readShort();

		if (length <= 0) {
			this.name = "";
		} else {
			this.name = reader.readChars(length);
		}
	}
}

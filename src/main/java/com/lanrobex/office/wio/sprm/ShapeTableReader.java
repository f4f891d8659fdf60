/*
 * Parses a table of records from the stream in two passes. The first pass reads a header. Then,
 * for each length-prefixed record, it fills a ShapeRecord with the raw fields, builds a
 * CharacterStyle, ParagraphStyle, TableStyle or NumberingStyle chosen by the low bits of
 * shapeFlags, parses its property blocks and registers the entry with the document. shapeIndexMap
 * links each record position to the index the document returned. The second pass uses that map to
 * turn record-position references into document indexes and to set flags, so read must finish
 * before the getters return anything.
 */
package com.lanrobex.office.wio.sprm;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.lanrobex.office.error.format.MalformedFormatException;
import com.lanrobex.office.guid.util.BitField;
import com.lanrobex.office.guid.util.BitMask;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.styles.CharacterStyle;
import com.lanrobex.office.wio.docmodel.definitions.DefinitionEntry;
import com.lanrobex.office.wio.docmodel.styles.NumberingStyle;
import com.lanrobex.office.wio.docmodel.styles.ParagraphStyle;
import com.lanrobex.office.wio.docmodel.styles.TableStyle;
import com.lanrobex.office.wio.fill.ImportContext;
import com.lanrobex.office.wio.fill.SectorStreamReader;
import com.lanrobex.office.wio.fill.StyleContext;
import com.lanrobex.ole.StreamWriter;

import java.io.IOException;

public final class ShapeTableReader {

	private ImportContext context;
	private SprmProcessor shapeReader;
	private SprmReader spareReader;
	private int recordSize;
	private int version;
	private int firstIndex;
	private int lastIndex;
	private int spareCount;
	private int spareFlags;
	private int[] spareValues;

	/**
	 * Maps a record position in the stream to a document index, with gaps where a record was
	 * empty.
	 */
	protected SparseIntArray shapeIndexMap = new SparseIntArray();
	/**
	 * Raw fields of each record, keyed by record position, used by the second pass.
	 */
	protected SparseArray<ShapeRecord> shapeRecords = new SparseArray<ShapeRecord>();
	/**
	 * Built entries, keyed by document index rather than by record position.
	 */
	protected SparseArray<DefinitionEntry> shapesById = new SparseArray<DefinitionEntry>();
	protected CharacterStyle firstShape;
	protected DefinitionEntry headerShape;
	protected DefinitionEntry footerShape;
	protected DefinitionEntry anchorShape;

	public final void read(final SectorStreamReader reader,
			final SectorStreamReader dataReader, final ImportContext context)
			throws IOException {
		this.context = context;
		this.shapeReader = new SprmProcessor(context);
		this.spareReader = new SprmReader(context);

		// The header is ten shorts, 20 bytes. recordSize counts the bytes after its own field, so
		// the later skip of recordSize - 18 jumps past any header bytes beyond these. For example,
		// recordSize 18 skips nothing.
		recordSize = reader.readShort();
		final int count = reader.readShort();
		version = reader.readShort();
		firstIndex = reader.readShort();
		lastIndex = reader.readShort();
		spareCount = reader.readShort();
		spareFlags = reader.readShort();
		// read spares
		spareValues = new int[3];
		spareValues[0] = reader.readShort();
		spareValues[1] = reader.readShort();
		spareValues[2] = reader.readShort();

		// skip the rest of the header
		reader.seek(StreamWriter.SeekOrigin.current, recordSize - 18);

		for (int i = 0; i < count; i++) {
			final short shapeSize = reader.readShort();
			// A non-positive size marks an empty slot. Nothing is stored and no map entry is made,
			// so later references to position i resolve to -1.
			if (shapeSize <= 0) {
				continue;
			}
			// Both values are the byte right after the size short; the record length and version
			// are measured from there.
			final long startPos = reader.position;
			final long shapeStart = reader.position;
			
			ShapeRecord shape = new ShapeRecord();
			shapeRecords.append(i, shape);
			shape.shapeType = reader.readShort();
			shape.shapeFlags = reader.readShort();
			shape.shapeAttr = reader.readShort();
			shape.reserved = reader.readShort();
			shape.propFlags = reader.readShort();
			// Records with version above 10 carry three more fields; older ones leave them at 0.
			if (version > 10) {
				shape.paragraphStyleIndex = reader.readShort();
				shape.dataOffset = reader.readInt();
				shape.entryIndex = reader.readShort();
			}
			// version acts as the byte length of the fixed part. Version 18 equals the 10 + 8
			// bytes just read, so the seek lands on the name; a larger value skips bytes this code
			// does not read.
			reader.seek(StreamWriter.SeekOrigin.begin, shapeStart + version);

			// The name length is in UTF-16 units of two bytes each.
			final int textlen = reader.readShort();
			final String name = reader.readString((int) (textlen * 2L), "UTF-16LE");

			// The low four bits of shapeAttr give how many property blocks follow; each block is
			// parsed only while this count stays above zero.
			int stylecount = ShapeRecord.countMask.getValue(shape.shapeAttr);
			DefinitionEntry result;
			final int switch0 = ShapeRecord.shapeKindMask.getValue(shape.shapeFlags);
			// Each block is a short byte size followed by data. The data is parsed under a reader
			// limit so the parser cannot read past the block. When the size is odd, one pad byte
			// is skipped to keep the next block on an even offset.
			switch (switch0) {
			case 1:
				result = new CharacterStyle();
				CharacterStyle charstyle = (CharacterStyle) result;
				if (stylecount > 0) {
					short styleSize = reader.readShort();
					long endPos = reader.position + styleSize;
					reader.setLimit(endPos);
					// The loop body runs exactly once, because the break exits after the first
					// parse.
					do {
						PropertyFlags props = shapeReader
								.parseProperties(reader, dataReader);
						// The first block is read as paragraph properties and the second, if
						// present, as character properties.
						charstyle.paragraphProperties = props.info;
						break;
					} while (true);
					reader.resetLimit();
					if ((styleSize & 1) == 1) {
						reader.seek(StreamWriter.SeekOrigin.current, 1);
					}
					stylecount--;
					if (stylecount > 0) {
						styleSize = reader.readShort();
						endPos = reader.position + styleSize;
						reader.setLimit(endPos);
						do {
							CharacterProperties props = spareReader
									.parse(reader, null);
							charstyle.characterProperties = props.style;
							break;
						} while (true);
						reader.resetLimit();
						if ((styleSize & 1) == 1) {
							reader.seek(StreamWriter.SeekOrigin.current, 1);
						}
					}
				}
				break;
			// Only the first block is read here; any further blocks are passed over by the final
			// seek to the record end.
			case 2:
				result = new ParagraphStyle();
				ParagraphStyle paragraph = (ParagraphStyle) result;
				if (stylecount > 0) {
					final short rawSize = reader.readShort();
					reader.setLimit(reader.position + rawSize);
					CharacterProperties props = spareReader
							.parse(reader, null);
					reader.resetLimit();
					if ((rawSize & 1) == 1) {
						reader.seek(StreamWriter.SeekOrigin.current, 1);
					}

					paragraph.characterProperties = props.style;
				}
				break;
			// Reads up to three blocks: table sprms applied through a StyleContext, then paragraph
			// properties, then character properties.
			case 3:
				result = new TableStyle();
				TableStyle table = (TableStyle) result;
				if (stylecount > 0) {
					final short rawSize = reader.readShort();
					reader.setLimit(reader.position + rawSize);
					StyleContext ctx = new StyleContext(table);
					shapeReader.applySprmsToTables(reader, dataReader, null, ctx);
					reader.resetLimit();
					if ((rawSize & 1) == 1) {
						reader.seek(StreamWriter.SeekOrigin.current, 1);
					}
					stylecount--;
					PropertyFlags props;
					if (stylecount > 0) {
						final short propSize = reader.readShort();
						reader.setLimit(reader.position + propSize);
						props = shapeReader.parseProperties(reader, dataReader);
						reader.resetLimit();
						if ((propSize & 1) == 1)
							reader.seek(StreamWriter.SeekOrigin.current, 1);
						stylecount--;
						if (stylecount > 0) {
							final short styleSize = reader.readShort();
							reader.setLimit(reader.position + styleSize);
							do {
								CharacterProperties parsed = spareReader
										.parse(reader, null);
								if (table.options == null) {
									table.options = new TableStyle.TableStyleOptions();
								}
								table.options.characterProperties = parsed.style;
								// The paragraph properties from the second block are stored only
								// when a third block exists, and options is created on demand.
								table.options.paragraphProperties = props.info;
							} while (false);
							reader.resetLimit();
							if ((styleSize & 1) == 1) {
								reader.seek(StreamWriter.SeekOrigin.current, 1);
							}
						}
					}
				}
				break;
			// A single block is parsed as paragraph properties; further blocks are passed over by
			// the final seek.
			case 4:
				result = new NumberingStyle();
				NumberingStyle numbering = (NumberingStyle) result;
				if (stylecount > 0) {
					final short rawSize = reader.readShort();
					reader.setLimit(reader.position + rawSize);
					do {
						final PropertyFlags props = shapeReader.parseProperties(
								reader, dataReader);
						numbering.paragraphProperties = props.info;
						break;
					} while (true);
					reader.resetLimit();
					if ((rawSize & 1) == 1) {
						reader.seek(StreamWriter.SeekOrigin.current, 1);
					}
				}
				break;
			default:
				// Any kind value other than 1 to 4 aborts the whole read with
				// MalformedFormatException.
				throw new MalformedFormatException();
			}
			// mark the built-in types.
			final int styleType = ShapeRecord.shapeTypeMask.getValue(shape.shapeType);
			// The same four type values select the firstShape, headerShape, footerShape and
			// anchorShape fields in the second pass.
			if (styleType == 0 || styleType == 65 || styleType == 105 || styleType == 107) {
				result.builtIn = true;
			}
			// set the name.
			result.name = name;
			// The document assigns the index, and the entry is keyed by it from here on.
			final int index = context.getDocument().indexOfDefinition(result);
			// add to the shape list.
			shapesById.append(index, result);
			this.shapeIndexMap.append(i, index);
			// move to the end of this record.
			reader.seek(StreamWriter.SeekOrigin.begin, startPos + shapeSize);
			continue;
		}

		// second pass: resolve the links between the records read above.
		for (int i = 0; i < shapeIndexMap.size(); i++) {
			final int id = shapeIndexMap.keyAt(i);
			final int newId = shapeIndexMap.valueAt(i);
			final DefinitionEntry shape = shapesById.get(newId);
			ShapeRecord styles = shapeRecords.get(id);
			// read the various flags.
			shape.setProperty(1203,
					BooleanProperty.of(ShapeRecord.propBit0.getValue(styles.propFlags) == 1));
			// The base reference is a record position held in shapeFlags. It is converted to a
			// document index, or to -1.
			shape.setBaseIndex(lookupIndex(ShapeRecord.shapeFlagsMask.getValue(styles.shapeFlags)));
			// link index.
			if (shape instanceof ParagraphStyle) {
				final ParagraphStyle elem = (ParagraphStyle) shape;
				elem.linkIndex = lookupIndex(ShapeRecord.paragraphStyleMask
						.getValue(styles.paragraphStyleIndex));
			}
			if (shape instanceof CharacterStyle) {
				final CharacterStyle elem = (CharacterStyle)shape;
				elem.linkIndex = lookupIndex(ShapeRecord.shapeAttrMask.getValue(styles.shapeAttr));
			}
			// set the various values
			final int shapeType = ShapeRecord.shapeTypeMask.getValue(styles.shapeType);
			// setCustom is true only for type value 4094.
			shape.setCustom(shapeType == 4094);
			// first-level types.
			if (shapeType == 0) {
				// The type-0 record must be a CharacterStyle, or this cast throws
				// ClassCastException. A later record with the same type replaces an earlier one
				// here, and the same holds for the three fields below.
				firstShape = (CharacterStyle)shape;
				
			} else if (shapeType == 65) {
				headerShape = shape;
			} else if (shapeType == 105) {
				footerShape = shape;
			} else if (shapeType == 107) {
				anchorShape = shape;
			}
			// more properties
			shape.setProperty(1204,
					BooleanProperty.of(ShapeRecord.propBit1.getValue(styles.propFlags) == 1));
			shape.setProperty(1205,
					BooleanProperty.of(ShapeRecord.propBit9.getValue(styles.propFlags) == 1));
			shape.setProperty(1206,
					BooleanProperty.of(ShapeRecord.propBit8.getValue(styles.propFlags) == 1));
			// Unlike the flags above, 1207 is set only when its bit is on and is never set to
			// false.
			if (ShapeRecord.propBit12.getValue(styles.propFlags) == 1) {
				shape.setProperty(1207, BooleanProperty.TRUE);
			}
			shape.setEntryIndex(ShapeRecord.entryMask.getValue(styles.entryIndex));
		}

	}

	/**
	 * Turns a record-position reference into a document index. 4095, the all-ones value of a
	 * 12-bit field, gives -1, and so does an unknown or empty position.
	 */
	private int lookupIndex(final int id) {
		if (id != 4095) {
			// look up the id.
			return this.shapeIndexMap.get(id, -1);
		} else {
			return -1;
		}
	}

	/**
	 * Takes a record position and returns its document index, or -1.
	 */
	public final int getIndex(final int i) {
		return shapeIndexMap.get(i, -1);
	}

	public final CharacterStyle getFirstShape() {
		return firstShape;
	}

	/**
	 * Takes a document index, not a record position.
	 */
	public final DefinitionEntry getShape(final int id) {
		return shapesById.get(id);
	}

	/**
	 * Holds the raw 16-bit fields of one record, plus shared masks applied to them; read uses only
	 * some of these masks.
	 */
	public static final class ShapeRecord {

		public static BitMask shapeFlagsMask = BitField.getInstance(0xFFF0);
		public static BitMask bit2 = BitField.getInstance(0x0004);
		public static BitMask propBit0 = BitField.getInstance(0x0001);
		public static BitMask bit3 = BitField.getInstance(0x0008);
		public static BitMask bit12 = BitField.getInstance(0x1000);
		public static BitMask bit14 = BitField.getInstance(0x4000);
		public static BitMask propBit1 = BitField.getInstance(0x0002);
		public static BitMask bit10 = BitField.getInstance(0x0400);
		public static BitMask bit13 = BitField.getInstance(0x2000);
		public static BitMask propBit9 = BitField.getInstance(0x0200);
		public static BitMask bit15 = BitField.getInstance(0x8000);
		public static BitMask bit7 = BitField.getInstance(0x0080);
		public static BitMask bit6 = BitField.getInstance(0x0040);
		public static BitMask bit4 = BitField.getInstance(0x0010);
		public static BitMask bit5 = BitField.getInstance(0x0020);
		public static BitMask propBit12 = BitField.getInstance(0x1000);
		public static BitMask maskTop3 = BitField.getInstance(0xE000);
		public static BitMask bit12b = BitField.getInstance(0x1000);
		public static BitMask propBit8 = BitField.getInstance(0x0100);
		public static BitMask maskTop3b = BitField.getInstance(0xE000);

		public static BitMask bit11 = BitField.getInstance(0x0800);
		public static BitMask entryMask = BitField.getInstance(0xFFF0);
		public static BitMask mask3 = BitField.getInstance(0x0007);
		public static BitMask paragraphStyleMask = BitField.getInstance(0x0FFF);
		public static BitMask shapeAttrMask = BitField.getInstance(0xFFF0);
		public static BitMask countMask = BitField.getInstance(0x000f);
		public static BitMask shapeTypeMask = BitField.getInstance(0x0FFF);
		public static BitMask shapeKindMask = BitField.getInstance(0x000f);
		public static BitMask bit3b = BitField.getInstance(0x0008);
		public short shapeType;
		public short shapeFlags;
		public short shapeAttr;
		public short reserved;
		public short propFlags;
		public short paragraphStyleIndex;
		public int dataOffset;
		public short entryIndex;

	}
}

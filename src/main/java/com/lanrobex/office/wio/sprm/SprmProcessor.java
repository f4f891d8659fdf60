/*
 * Decodes sprm lists from a binary Word document into the model's Bookmark property maps, under
 * fixed numeric keys. Each loop reads a two-byte code and gets its operand size from
 * sprmParamSize. It decodes the codes it knows, then seeks to the computed end, so unknown sprms
 * and partly read operands are passed over. readSprms fills a PropertyFlags for a paragraph and
 * follows 0x6646 into the data stream. applyCellProperties fills a CellRange row, read fills
 * section properties, and applySprmsToTables fills a table style's cell options.
 */
package com.lanrobex.office.wio.sprm;

import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.CellPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ColorRef;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.properties.RowPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.TabStop;
import com.lanrobex.office.wio.docmodel.properties.TabStopList;
import com.lanrobex.office.wio.fill.BinaryReader;
import com.lanrobex.office.wio.fill.ByteArrayReader;
import com.lanrobex.office.wio.fill.CellRange;
import com.lanrobex.office.wio.fill.ImportContext;
import com.lanrobex.office.wio.fill.SectorStreamReader;
import com.lanrobex.office.wio.fill.StyleContext;
import com.lanrobex.ole.StreamWriter.SeekOrigin;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Decodes the paragraph, table and section sprms of a binary document into the model's
 * properties, with the keys that SprmWriter writes them from. SprmReader does the character
 * sprms.
 */
public final class SprmProcessor extends SprmUtil {

	/** File tab alignments to the model's; SprmWriter maps them back. */
	private static final int[] TAB_ALIGNMENTS = { 1, 2, 3, 4, 5, 5, 6 };

	public SprmProcessor(ImportContext context) {
		super(context);
	}

	/** The paragraph sprms of a style: its index first, then the sprms up to the reader's end. */
	public final PropertyFlags parseProperties(SectorStreamReader reader, SectorStreamReader dataStream)
			throws IOException {
		PropertyFlags flags = new PropertyFlags();
		// An empty reader returns fresh flags with nothing set. Otherwise the leading short is
		// read only to move past it.
		if (!reader.isAtEnd()) {
			reader.readShort();
			readSprms(reader, dataStream, flags);
		}
		return flags;
	}

	public final void applyProperties(ByteArrayReader reader, SectorStreamReader dataStream, PropertyFlags flags)
			throws IOException {
		readSprms(reader, dataStream, flags);
	}

	/** Paragraph sprms up to the reader's end, into flags. */
	public final void readSprms(BinaryReader reader, SectorStreamReader dataStream, PropertyFlags flags)
			throws IOException {
		Bookmark p = flags.info;
		while (!reader.isAtEnd()) {
			int sprm = reader.readUnsignedShort();
			// The top three bits of the code go to sprmParamSize: 0x6412 gives 3 and 0xC64E gives
			// 6.
			int size = sprmParamSize(reader, (byte) (sprm >> 13), (short) sprm);
			long end = reader.getPosition() + size;
			switch (sprm) {
			case 0x4600:
				// The file's style index is turned into the model's style id by source before it
				// is stored under key 0.
				p.put(0, CellType.of(source.getStyleId(reader.readUnsignedShort())));
				break;
			case 0x2403:
			case 0x2461:
				p.put(208, CellType.of(reader.readUnsignedByte()));
				break;
			case 0x260A:
				p.put(210, CellType.of(reader.readUnsignedByte()));
				break;
			case 0x460B: {
				int lfo = reader.readShort();
				// A list reference of zero or less stores -1 without asking source for a list id.
				p.put(209, CellType.of(lfo > 0 ? source.getListId(lfo) : -1));
				break;
			}
			case 0x840E:
			case 0x845D:
				p.put(201, CellType.of(reader.readShort()));
				break;
			case 0x840F:
			case 0x845E:
				p.put(200, CellType.of(reader.readShort()));
				break;
			case 0x8411:
			case 0x8460:
				p.put(202, CellType.of(reader.readShort()));
				break;
			case 0x6412: {
				int line = reader.readShort();
				int multiple = reader.readShort();
				// Rules: 0 auto (a multiple), 1 exact (stored negated), 2 at least.
				p.put(205, CellType.of(multiple != 0 ? 0 : line < 0 ? 1 : 2));
				// Key 206 takes the absolute value, so an exact -240 and an at-least 240 both
				// store 240, and only key 205 tells them apart.
				p.put(206, CellType.of(Math.abs(line)));
				break;
			}
			case 0xA413:
				p.put(203, CellType.of(reader.readUnsignedShort()));
				break;
			case 0xA414:
				p.put(204, CellType.of(reader.readUnsignedShort()));
				break;
			case 0x2416:
				flags.inTable = reader.readByte() != 0;
				// A table flag with no depth yet sets depth 1. A later 0x6649 in the same list
				// overwrites it, and a cleared flag leaves depth unchanged.
				if (flags.inTable && flags.depth == 0) {
					flags.depth = 1;
				}
				break;
			case 0x2417:
			case 0x244C:
				flags.rowEnd = reader.readByte() != 0;
				break;
			case 0x244B:
				flags.cellEnd = reader.readByte() != 0;
				break;
			case 0x6649:
				flags.depth = reader.readInt();
				break;
			case 0x6424:
				// putBorder drops a value that toBorderSpec turns into NONE, so that key keeps
				// whatever it held before.
				putBorder(p, 214, reader.readInt());
				break;
			case 0x6425:
				putBorder(p, 216, reader.readInt());
				break;
			case 0x6426:
				putBorder(p, 215, reader.readInt());
				break;
			case 0x6427:
				putBorder(p, 217, reader.readInt());
				break;
			case 0x6428:
				putBorder(p, 218, reader.readInt());
				break;
			case 0xC64E:
				// The variable-length border forms fill the same keys, 214 to 218, as the
				// four-byte forms above.
				writeBorderProperty(reader, p, 214);
				break;
			case 0xC64F:
				writeBorderProperty(reader, p, 216);
				break;
			case 0xC650:
				writeBorderProperty(reader, p, 215);
				break;
			case 0xC651:
				writeBorderProperty(reader, p, 217);
				break;
			case 0xC652:
				writeBorderProperty(reader, p, 218);
				break;
			case 0xC64D:
				// Key 213 gets the pattern, and keys 211 and 212 get the foreground and background
				// colours.
				readShading(reader, p, 213, 211, 212);
				break;
			case 0x2441:
				p.put(220, BooleanProperty.of(reader.readByte() != 0));
				break;
			case 0xC60D:
			case 0xC615:
				// readTabs skips the deleted positions, so key 221 holds only the added stops.
				p.put(221, readTabs(reader));
				break;
			case 0x6646:
				// The rest of the paragraph's sprms are in the data stream.
				if (dataStream != null) {
					// The operand is a four-byte offset into the data stream. At that offset a
					// two-byte length comes before the sprm bytes themselves.
					dataStream.seek(SeekOrigin.begin, reader.readInt());
					int length = dataStream.readUnsignedShort();
					ByteArrayReader huge = new ByteArrayReader(dataStream.readBytes(length));
					// The nested list is parsed with a null data stream, so a 0x6646 inside it is
					// ignored. The outer seek to end still steps over its operand.
					readSprms(huge, null, flags);
				}
				break;
			default:
				break;
			}
			// Seeking to end after every case keeps the reader on the next code, even when a case
			// reads less than its operand or decodes nothing.
			reader.seek(SeekOrigin.begin, end);
		}
	}

	/** The table sprms of a row's end paragraph, into the table level being read. */
	public final void applyCellProperties(ByteArrayReader reader, SectorStreamReader dataStream, CellRange row,
			Object unused) throws IOException {
		while (!reader.isAtEnd()) {
			int sprm = reader.readUnsignedShort();
			// For these two codes the size is the two-byte value read here minus one. A value of
			// 11 puts end 10 bytes past that field.
			int size = sprm == 0xD608 || sprm == 0xD606 ? reader.readUnsignedShort() - 1
					: sprmParamSize(reader, (byte) (sprm >> 13), (short) sprm);
			long end = reader.getPosition() + size;
			switch (sprm) {
			case 0xD608:
				// readCells reads only the cell count and edges, and the seek to end skips
				// anything after them in the operand.
				readCells(reader, row);
				break;
			case 0xF614:
				row.tableProperties.put(1000, readWidth(reader));
				break;
			case 0x9601:
				row.tableProperties.put(1002, Measure.of(Measure.TWIPS, reader.readShort()));
				break;
			case 0x563A:
				row.tableProperties.put(0, CellType.of(source.getStyleId(reader.readUnsignedShort())));
				break;
			case 0xD605:
				// The six borders are stored in operand order onto keys 1007, 1009, 1008, 1010,
				// 1011, 1012. The second border therefore lands on 1009 and the third on 1008.
				for (int key : new int[] { 1007, 1009, 1008, 1010, 1011, 1012 }) {
					putBorder(row.rowProperties, key, reader.readInt());
				}
				break;
			case 0xD613:
				for (int key : new int[] { 1007, 1009, 1008, 1010, 1011, 1012 }) {
					ColorRef border = readBorderValue(reader);
					// A null from readBorderValue leaves that key as it was, and the loop still
					// reads the next border.
					if (border != null) {
						row.rowProperties.put(key, border);
					}
				}
				break;
			case 0xD660:
				readShading(reader, row.tableProperties, 1016, 1014, 1015);
				break;
			case 0x9407: {
				int height = reader.readShort();
				// SprmWriter stores an exact height negated.
				row.rowProperties.put(1103, CellType.of(height == 0 ? 0 : height < 0 ? 1 : 2));
				row.rowProperties.put(1102, CellType.of(Math.abs(height)));
				break;
			}
			case 0x3404:
				row.rowProperties.put(RowPropertyCollector.TABLE_HEADER, BooleanProperty.of(reader.readByte() != 0));
				break;
			case 0xD635: {
				int first = reader.readUnsignedByte();
				int last = reader.readUnsignedByte();
				Measure width = readWidth(reader);
				// Cells from first up to but not including last are set, so first 1 and last 3 set
				// cells 1 and 2. A range that isValidRange rejects is dropped without error.
				if (row.isValidRange(first, last)) {
					for (int i = first; i < last; i++) {
						row.getCell(i).put(503, width);
					}
				}
				break;
			}
			case 0xD62C: {
				int first = reader.readUnsignedByte();
				int last = reader.readUnsignedByte();
				int align = reader.readUnsignedByte();
				if (row.isValidRange(first, last)) {
					for (int i = first; i < last; i++) {
						row.getCell(i).put(514, CellType.of(align));
					}
				}
				break;
			}
			case 0xD62B: {
				int cell = reader.readUnsignedByte();
				int merge = reader.readUnsignedByte();
				// A single cell is checked as the range cell to cell + 1. Merge 1 stores 1, and
				// any other merge byte stores 2.
				if (row.isValidRange(cell, cell + 1)) {
					row.getCell(cell).put(519, CellType.of(merge == 1 ? 1 : 2));
				}
				break;
			}
			default:
				break;
			}
			reader.seek(SeekOrigin.begin, end);
		}
	}

	/** sprmTDefTable: the cells of the row, their widths from the cell edges. */
	private void readCells(BinaryReader reader, CellRange row) throws IOException {
		int count = reader.readUnsignedByte();
		// count cells need count + 1 edges, because each cell lies between two neighbouring edges.
		int[] edges = new int[count + 1];
		for (int i = 0; i <= count; i++) {
			edges[i] = reader.readShort();
		}
		for (int i = 0; i < count; i++) {
			CellPropertyCollector cell = new CellPropertyCollector();
			// Edges 0, 1440 and 2880 give two cells of 1440 twips each. The new cells are appended
			// to row.list after any already there.
			cell.put(503, Measure.of(Measure.TWIPS, edges[i + 1] - edges[i]));
			row.list.add(cell);
		}
	}

	/** A width with its unit: 1 auto, 2 fiftieths of a percent, 3 twips. */
	private static Measure readWidth(BinaryReader reader) throws IOException {
		int unit = reader.readUnsignedByte();
		int value = reader.readShort();
		// Unit 3 maps to twips and 2 to percent. Any other unit, 1 included, becomes 5. The value
		// is read signed.
		return Measure.of(unit == 3 ? Measure.TWIPS : unit == 2 ? Measure.PERCENT : 5, value);
	}

	/** The section sprms of a section, up to the reader's end. */
	public final void read(SectorStreamReader reader, Bookmark s) throws IOException {
		while (!reader.isAtEnd()) {
			int sprm = reader.readUnsignedShort();
			int size = sprmParamSize(reader, (byte) (sprm >> 13), (short) sprm);
			long end = reader.getPosition() + size;
			switch (sprm) {
			case 0x3009: {
				// File: 0 continuous, 1 column, 2 page, 3 even, 4 odd; model: 0 page, 1 column,
				// 2 continuous.
				int kind = reader.readUnsignedByte();
				// File kind 0 becomes 2 and 2 becomes 0. Every other kind passes through, so 1
				// stays 1 and 3 and 4 stay 3 and 4.
				s.put(300, CellType.of(kind == 0 ? 2 : kind == 2 ? 0 : kind));
				break;
			}
			case 0x301D:
				// Only a byte of 2 stores 1, and any other byte stores 0.
				s.put(301, CellType.of(reader.readUnsignedByte() == 2 ? 1 : 0));
				break;
			case 0xB020:
				s.put(302, CellType.of(reader.readUnsignedShort()));
				break;
			case 0xB01F:
				s.put(303, CellType.of(reader.readUnsignedShort()));
				break;
			case 0x9023:
				// This code, 0x9024 and 0x900C are read signed, unlike their unsigned neighbours,
				// so negative values are kept.
				s.put(304, CellType.of(reader.readShort()));
				break;
			case 0xB022:
				s.put(305, CellType.of(reader.readUnsignedShort()));
				break;
			case 0x9024:
				s.put(306, CellType.of(reader.readShort()));
				break;
			case 0xB021:
				s.put(307, CellType.of(reader.readUnsignedShort()));
				break;
			case 0xB025:
				s.put(308, CellType.of(reader.readUnsignedShort()));
				break;
			case 0xB018:
				s.put(309, CellType.of(reader.readUnsignedShort()));
				break;
			case 0xB017:
				s.put(310, CellType.of(reader.readUnsignedShort()));
				break;
			case 0x501C:
				s.put(311, CellType.of(reader.readUnsignedShort()));
				break;
			case 0x500B:
				// The stored value is one more than the file's, so 0 becomes 1.
				s.put(312, CellType.of(reader.readUnsignedShort() + 1));
				break;
			case 0x900C:
				s.put(313, CellType.of(reader.readUnsignedShort()));
				break;
			case 0x3019:
				s.put(314, BooleanProperty.of(reader.readByte() != 0));
				break;
			default:
				break;
			}
			reader.seek(SeekOrigin.begin, end);
		}
	}

	/**
	 * The sprms of a table style: whole-table borders and shading go to the style's whole-table
	 * options.
	 */
	public final void applySprmsToTables(SectorStreamReader reader, SectorStreamReader dataStream, Object unused,
			StyleContext context) throws IOException {
		while (!reader.isAtEnd()) {
			int sprm = reader.readUnsignedShort();
			int size = sprmParamSize(reader, (byte) (sprm >> 13), (short) sprm);
			long end = reader.getPosition() + size;
			// Only these two codes are decoded here. Both write into the style options'
			// cellProperties with the same keys applyCellProperties uses on a row, and every other
			// sprm is skipped by the seek.
			if (sprm == 0xD613) {
				Bookmark cells = context.getOptions().cellProperties;
				for (int key : new int[] { 1007, 1009, 1008, 1010, 1011, 1012 }) {
					ColorRef border = readBorderValue(reader);
					if (border != null) {
						cells.put(key, border);
					}
				}
			} else if (sprm == 0xD660) {
				readShading(reader, context.getOptions().cellProperties, 1016, 1014, 1015);
			}
			reader.seek(SeekOrigin.begin, end);
		}
	}

	private static void putBorder(Bookmark p, int key, int brc) {
		ColorRef border = toBorderSpec(brc);
		if (border != ColorRef.NONE) {
			p.put(key, border);
		}
	}

	/** A ten-byte shading: foreground and background colours, then the pattern. */
	private static void readShading(BinaryReader reader, Bookmark p, int patternKey, int foregroundKey,
			int backgroundKey) throws IOException {
		int foreground = reader.readInt();
		int background = reader.readInt();
		int pattern = reader.readUnsignedShort();
		// Pattern 0xffff stores 0 and sets neither colour, leaving any colours already under those
		// keys. The two ints are still read first because they come before the pattern in the
		// operand.
		p.put(patternKey, CellType.of(pattern == 0xffff ? 0 : pattern));
		if (pattern != 0xffff) {
			p.put(foregroundKey, toColor(foreground));
			p.put(backgroundKey, toColor(background));
		}
	}

	/** Tab stops: the deleted positions, then the added ones with their kinds. */
	private static TabStopList readTabs(BinaryReader reader) throws IOException {
		int deleted = reader.readUnsignedByte();
		// Each deleted position is two bytes, so 3 deletions skip 6 bytes.
		reader.seek(SeekOrigin.current, deleted * 2L);
		int count = reader.readUnsignedByte();
		int[] positions = new int[count];
		for (int i = 0; i < count; i++) {
			positions[i] = reader.readShort();
		}
		ArrayList<TabStop> stops = new ArrayList<TabStop>(count);
		for (int i = 0; i < count; i++) {
			int kind = reader.readUnsignedByte();
			// The low three bits pick the alignment through TAB_ALIGNMENTS, capped at index 6, and
			// bits 3 to 5 plus one give the third TabStop value. Kind 0x0A gives alignment
			// TAB_ALIGNMENTS[2] = 3 and third value 1 + 1 = 2.
			stops.add(new TabStop(TAB_ALIGNMENTS[Math.min(kind & 7, 6)], positions[i], ((kind >> 3) & 7) + 1));
		}
		return new TabStopList(stops);
	}
}

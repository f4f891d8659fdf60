package com.lanrobex.office.wio.fill;

import com.lanrobex.office.error.format.MalformedFormatException;
import com.lanrobex.office.wio.docmodel.properties.IntProperty;
import com.lanrobex.office.wio.docmodel.styles.CharacterStyle;
import com.lanrobex.office.wio.sprm.CharacterProperties;
import com.lanrobex.office.wio.sprm.PlcIndex;
import com.lanrobex.office.wio.sprm.PositionTable;
import com.lanrobex.office.wio.sprm.PropertyFlags;
import com.lanrobex.office.wio.sprm.PropertyValue;
import com.lanrobex.office.wio.sprm.SprmProcessor;
import com.lanrobex.office.wio.sprm.Win1252TextStream;
import com.lanrobex.ole.StreamWriter;

import java.io.IOException;
import java.util.Arrays;

import junit.framework.Assert;

/**
 * Cursor to traverse CHPs while keeping track of the current character stream
 * position.
 * 
 */
public final class CharacterCursor {

	TextPieceCursor pieceCursor;
	private PieceReader pieceReader;
	private Win1252TextStream charStream;

	/** The current character stream position */
	private int streamPos;
	/** The current character position */
	int position;
	private int pieceIndex;

	private PlcIndex plc;
	private SectorStreamReader sectors;

	public CharacterCursor(SectorStreamReader sectorStream,
			ImportContext documentContext, PlcIndex plc, PositionTable PlcSAPx,
			PositionTable PlcPcd, SectorStreamReader tableStream) {
		this.sectors = sectorStream;
		this.plc = plc;
		charStream = new Win1252TextStream();
		pieceCursor = new TextPieceCursor(sectorStream, plc, PlcPcd, documentContext,
				tableStream);
		pieceReader = new PieceReader(sectorStream, plc, PlcSAPx, documentContext);
	}

	/**
	 * Moves to CP position.
	 */
	public void seekCp(int startCp) throws IOException {
		position = startCp;
		// findIndex picks the piece holding startCp. offsets needs one more slot than entries
		// because pieceIndex + 1 gives the piece's end CP.
		pieceIndex = plc.findIndex(startCp);
		if (pieceIndex < 0 || pieceIndex >= plc.entries.length
				|| pieceIndex + 1 >= plc.offsets.length) {
			throw new MalformedFormatException("Start enumeration CP : "
					+ startCp + " is not in mapping(PLC) : "
					+ Arrays.toString(plc.offsets));
		}
		int startOffset = plc.offsets[pieceIndex];
		int endOffset = plc.offsets[pieceIndex + 1];

		PropertyValue pieceDescriptor = plc.entries[pieceIndex];
		int charSize = pieceDescriptor.auto ? 2 : 1;
		int cpDiff = position - startOffset;
		// Byte position is the piece start plus CP distance times char size. Example: a piece at
		// CP 100 with value 4096 and auto set, seeking CP 110, gives 4096 + 10 × 2 = 4116, which
		// lies in 512-byte sector 8.
		streamPos = pieceDescriptor.value + cpDiff * charSize;

		int targetSector = streamPos / 512;
		// The sector is reloaded only when it differs from the one already buffered.
		if (charStream.sectorIndex != targetSector)
			charStream.loadChars(sectors, targetSector,
					pieceDescriptor.auto);
		charStream.seekWithCount(streamPos, endOffset - startCp);

		// Both readers move to the same CP so run and piece lookups stay aligned with the
		// character stream.
		pieceReader.seek(startCp);
		pieceCursor.seekTo(startCp);
	}

	/**
	 * Advance the cursor past the current run.
	 */
	public void advance() throws IOException {
		// Does nothing unless the stream position has reached pieceReader.position.
		if (streamPos == pieceReader.position) {
			pieceReader.advance();
		}
	}

	/**
	 * Returns the character at the current position and advances the character
	 * stream by one character.
	 */
	public char readChar() throws IOException {
		if (charStream.atLimit()) {
			if (pieceIndex < 0 || pieceIndex + 1 >= plc.offsets.length) {
				throw new MalformedFormatException();
			}
			// While still inside this piece, reading continues in the following sector, with the
			// characters left in the piece as the new limit. Otherwise it steps to the next piece
			// and reloads from that piece's start.
			if (position < plc.offsets[pieceIndex + 1]) {
				charStream.loadBytes(sectors,
						charStream.sectorIndex + 1);
				charStream.setCharCount(plc.offsets[pieceIndex + 1]
						- position);
			} else {
				pieceIndex++;
				if (pieceIndex != plc.entries.length) {
					if (pieceIndex > plc.entries.length
							|| pieceIndex + 1 >= plc.offsets.length) {
						throw new MalformedFormatException();
					}
					PropertyValue pieceDescriptor = plc.entries[pieceIndex];
					streamPos = pieceDescriptor.value;

					int targetSector = streamPos / 512;
					if (charStream.sectorIndex != targetSector)
						charStream.loadChars(sectors,
								targetSector, pieceDescriptor.auto);
					charStream.seekWithCount(streamPos,
							plc.offsets[pieceIndex + 1]
									- plc.offsets[pieceIndex]);
				}
			}
		}

		char ch = charStream.readChar();
		// position moves in bytes, one or two per character, while position, the character position, moves by exactly one.
		charStream.position += charStream.charSize;
		streamPos = charStream.position;
		position++;
		return ch;
	}

	/**
	 * Reads the SPRMs of the current paragraph and returns them as
	 * PropertyFlags. Returns null if no SPRMs exist.
	 */
	public PropertyFlags readSprm() throws IOException {
		if (pieceCursor.exhausted)
			throw new AssertionError();
		Assert.assertTrue(pieceCursor.pieceCursor.cursor - 1 <= pieceCursor.pieceCursor.paragraphCount);
		SectorStreamReader tableStream = pieceCursor.pieceCursor.source;
		ByteArrayReader byteReader = pieceCursor.pieceCursor.outBuffer;
		// The stored byte counts two-byte units, so a raw value of 5 means offset 10 in
		// grpprlBuffer. A zero offset means no SPRMs and yields null; a negative one is rejected.
		short grpprlLen = (short) (pieceCursor.pieceCursor.paragraphProps[pieceCursor.pieceCursor.cursor - 2] * 2);
		if (grpprlLen != 0) {
			if (grpprlLen < 0
					|| grpprlLen + 1 >= pieceCursor.pieceCursor.buffer.length) {
				throw new MalformedFormatException();
			}
			// With a nonzero count the data starts after one byte and spans cch × 2 − 1 bytes, so
			// cch 3 gives 5 bytes.
			short cch = (short) (pieceCursor.pieceCursor.buffer[grpprlLen] & 0xff);
			if (cch == 0) { // A zero count means the length is in the next byte.
				cch = (short) (pieceCursor.pieceCursor.buffer[grpprlLen + 1] & 0xff);
				if (grpprlLen + 2 + cch * 2 > pieceCursor.pieceCursor.buffer.length) {
					throw new MalformedFormatException();
				}
				byteReader.reset(pieceCursor.pieceCursor.buffer, grpprlLen + 2,
						cch * 2);
			} else {
				if (grpprlLen + cch * 2 > pieceCursor.pieceCursor.buffer.length) {
					throw new MalformedFormatException();
				}
				byteReader.reset(pieceCursor.pieceCursor.buffer, grpprlLen + 1,
						cch * 2 - 1);
			}
			SprmProcessor sprmProcessor = pieceCursor.pieceCursor.converter;
			PropertyFlags flags = new PropertyFlags();
			if (!byteReader.isAtEnd()) {
				// The first two bytes are the style index. Its mapped style ID goes to property
				// slot 0 before the remaining SPRMs are applied. Empty data returns flags with
				// nothing set.
				short istd = byteReader.readShort();
				int styleId = sprmProcessor.source.getStyleId(istd);
				flags.info.set(0, IntProperty.valueOf(styleId));
				sprmProcessor.applyProperties(byteReader, tableStream, flags);
			}
			return flags;
		} else {
			return null;
		}
	}

	/**
	 * Reads the SPRMs of the current paragraph and modifies the specialCell
	 * object with the result. Nothing will be done if no SPRM exist.
	 * 
	 * @param specialCell
	 *            this object will be modified based on the read SPRMs.
	 */
	public void readCellProperties(CellRange specialCell) throws IOException {
		if (pieceCursor.exhausted)
			throw new AssertionError();
		Assert.assertTrue(pieceCursor.pieceCursor.cursor - 1 <= pieceCursor.pieceCursor.paragraphCount);
		SectorStreamReader tableStream = pieceCursor.pieceCursor.source;
		ByteArrayReader byteReader = pieceCursor.pieceCursor.outBuffer;
		short grpprlLen = (short) (pieceCursor.pieceCursor.paragraphProps[pieceCursor.pieceCursor.cursor - 2] * 2);
		if (grpprlLen != 0) {
			if (grpprlLen < 0
					|| grpprlLen + 1 >= pieceCursor.pieceCursor.buffer.length) {
				throw new MalformedFormatException();
			}
			short cch = (short) (pieceCursor.pieceCursor.buffer[grpprlLen] & 0xff);
			if (cch == 0) { // A zero count means the length is in the next byte.
				cch = (short) (pieceCursor.pieceCursor.buffer[grpprlLen + 1] & 0xff);
				if (grpprlLen + 2 + cch * 2 > pieceCursor.pieceCursor.buffer.length) {
					throw new MalformedFormatException();
				}
				byteReader.reset(pieceCursor.pieceCursor.buffer, grpprlLen + 2,
						cch * 2);
			} else {
				if (grpprlLen + cch * 2 > pieceCursor.pieceCursor.buffer.length) {
					throw new MalformedFormatException();
				}
				byteReader.reset(pieceCursor.pieceCursor.buffer, grpprlLen + 1,
						cch * 2 - 1);
			}
			// The layout and bounds checks match readSprm, but the two-byte style index is skipped
			// rather than mapped.
			SprmProcessor sprmProcessor = pieceCursor.pieceCursor.converter;
			// skip the style index
			byteReader.seek(StreamWriter.SeekOrigin.current, 2L);
			sprmProcessor.applyCellProperties(byteReader, tableStream,
					specialCell, null);
		}
	}

	/**
	 * Returns the run starting at the current position. The cursor is NOT
	 * advanced to the end of the run.
	 */
	public CharacterProperties readRun(CharacterStyle paragraphProps)
			throws IOException {
		CharacterProperties charProps = pieceReader.readRun(paragraphProps);
		return charProps;
	}

	/** Returns true if the stream position differs from the piece cursor offset. */
	public boolean isInPiece() {
		return streamPos != pieceCursor.offset;
	}

	/** Returns true if there are more CHPs to load. */
	public boolean hasMore() {
		return streamPos != pieceReader.position;
	}
}

/*
 * Walks the character properties of the text one run at a time. charStore splits character
 * positions into segments; each has a start in the stream and a flag that doubles its length.
 * pieceTable maps stream positions to run blocks read from paragraphs, and runCursor holds the
 * block that is loaded. seek sets the segment and position. advance moves position to the next run
 * boundary, limited to the segment end, and goes on to later segments. readRun decodes the sprms
 * of the run before the cursor. seek has to run before advance or readRun.
 */
package com.lanrobex.office.wio.fill;

import com.lanrobex.office.error.format.MalformedFormatException;
import com.lanrobex.office.wio.sprm.CharacterProperties;
import com.lanrobex.office.wio.sprm.PlcIndex;
import com.lanrobex.office.wio.sprm.CharacterRunBlock;
import com.lanrobex.office.wio.sprm.PositionTable;
import com.lanrobex.office.wio.sprm.PropertyValue;
import com.lanrobex.office.wio.docmodel.styles.CharacterStyle;

import java.io.IOException;

import junit.framework.Assert;

/**
 * Walks the character runs of the pieces and reads their properties.
 */
public final class PieceReader {
	protected SectorStreamReader paragraphs;
	protected PlcIndex charStore;
	protected PositionTable pieceTable;
	protected int segment;
	protected int position;
	protected CharacterRunBlock runCursor;
	protected int index;
	protected int segmentStart;
	protected int segmentLimit;
	/**
	 * Set when no run block covers the sought position; readRun then fails.
	 */
	protected boolean atEnd;

	public PieceReader(SectorStreamReader aParagraphs, PlcIndex aCharStore,
			PositionTable aPieceTable, ImportContext organizer) {
		paragraphs = aParagraphs;
		charStore = aCharStore;
		pieceTable = aPieceTable;
		runCursor = new CharacterRunBlock(organizer);
	}

	/**
	 * Reloads runCursor only when the wanted block differs from the loaded one, then moves the
	 * cursor within the block.
	 */
	private void seekRun(int documentPosition) throws IOException {
		index = pieceTable.findRun(documentPosition);

		if (index == -1) {
			atEnd = true;
		} else {
			atEnd = false;
			int streamPosition = pieceTable.dataList.get(index);

			if (runCursor.sectorIndex != streamPosition) {
				runCursor.load(paragraphs, streamPosition);

				// A freshly loaded block must not be the last boundary entry in the piece table.
				if (index >= pieceTable.positionList.size() - 1) {
					throw new AssertionError();
				}
			}

			runCursor.seekPosition(documentPosition);
		}
	}

	/**
	 * Reads the character properties of the current run.
	 */
	public final CharacterProperties readRun(CharacterStyle paragraph)
			throws IOException {
		if (atEnd) {
			throw new AssertionError();
		}

		CharacterRunBlock cursor = runCursor;
		Assert.assertTrue(cursor.current - 1 <= cursor.count);

		// Stored values count 2-byte words, so doubling gives a byte offset. The short cast turns
		// values of 0x4000 and above negative (0x4000*2 = 0x8000 becomes -32768), and the range
		// check rejects them.
		int dataPointer = (short) (2 * cursor.values[cursor.current - 2]);
		CharacterProperties runProperties = null;
		// A pointer of 0 means the run has no sprms and gets default properties.
		if (dataPointer != 0) {
			if (dataPointer < 0 || dataPointer >= cursor.buffer.length) {
				throw new MalformedFormatException();
			}
			short size = (short) (cursor.buffer[dataPointer] & 0xff);
			// The length byte and the data must both fit inside the block.
			if (dataPointer + 1 + size > cursor.buffer.length) {
				throw new MalformedFormatException();
			}
			cursor.sprmBytes.reset(cursor.buffer, dataPointer + 1, size);
			runProperties = new CharacterProperties();
			cursor.reader.applySprms(cursor.sprmBytes, runProperties, paragraph);
		} else {
			runProperties = new CharacterProperties();
		}

		return runProperties;
	}

	public final void advance() throws IOException {
		// At the segment end, moves to the next segment. It repeats while seekRun finds no block,
		// and throws once the entries run out.
		if (position == segmentLimit) {
			// Move on to the next piece that has runs
			boolean direct;

			do {
				if (segment + 1 >= charStore.entries.length) {
					throw new MalformedFormatException();
				}

				segment++;
				PropertyValue entry = charStore.entries[segment];
				// For example, offsets 10 and 30 with auto set give length 40; a start of 1000
				// gives a limit of 1040.
				int mult = entry.auto ? 2 : 1;
				int length = (charStore.offsets[segment + 1] - charStore.offsets[segment])
						* mult;
				segmentStart = entry.value;
				segmentLimit = segmentStart + length;
				seekRun(segmentStart);
				position = segmentStart;

				direct = (atEnd) && ((segment + 1) <= charStore.entries.length);
			} while (direct);
		}

		if ((segment + 1) <= charStore.entries.length) {
			CharacterRunBlock cursor = runCursor;

			// The cursor is past the last boundary of its block, so the next block is loaded and
			// must begin exactly at position.
			if (cursor.positions[cursor.count] <= position) {
				index++;
				if (index >= pieceTable.dataList.size()) {
					throw new AssertionError();
				}

				runCursor
						.load(paragraphs, pieceTable.dataList.get(index));

				if (runCursor.positions[0] != position) {
					throw new AssertionError();
				}
			}

			cursor = runCursor;
			Assert.assertTrue(cursor.current <= cursor.count);
			int next = cursor.positions[cursor.current];

			// A run that reaches past the segment stops position at segmentLimit, so the next call
			// changes segment.
			if (next > segmentLimit) {
				runCursor.seekPosition(next);
				position = segmentLimit;
			} else {
				runCursor.seekPosition(next);
				position = next;
			}
		}
	}

	public final void seek(int aPosition) throws IOException {
		segment = charStore.findIndex(aPosition);
		if (segment < 0 || segment >= charStore.entries.length
				|| segment + 1 >= charStore.offsets.length) {
			throw new MalformedFormatException();
		}

		PropertyValue entry = charStore.entries[segment];
		int mult = entry.auto ? 2 : 1;
		int length = (charStore.offsets[segment + 1] - charStore.offsets[segment])
				* mult;
		// For example, offsets[segment] 10, aPosition 15, auto set and value 1000 give position
		// 1010.
		position = (aPosition - charStore.offsets[segment]) * mult
				+ entry.value;
		segmentStart = entry.value;
		segmentLimit = segmentStart + length;
		seekRun(position);
		runCursor.seekPosition(position);
	}
}

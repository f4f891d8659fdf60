/*
 * Stores document text in 512-byte sectors of the output stream and puts full 512-byte property
 * pages after that text. writeChar fills the sector held by textStream, and writes it out once it
 * is full. The other write methods turn bookmarks or properties into sprm bytes through
 * sprmBuilder or sprmWriter. appendRecord packs those bytes into the open character page, and
 * appendBlock packs them into the open paragraph page; each entry covers the text from the
 * previous entry's end up to the current text position. A page that lacks room is written at the
 * stream end, and its last text position and page number go into a PositionTable. finish writes
 * the partial sector and the pages still open.
 */
package com.lanrobex.office.wio.fill;

import android.util.SparseIntArray;

import com.google.common.base.Preconditions;
import com.lanrobex.io.LittleEndianBuffer;
import com.lanrobex.ole.StreamWriter;
import com.lanrobex.office.wio.sprm.BlockBuffer;
import com.lanrobex.office.wio.sprm.FormatTable;
import com.lanrobex.office.wio.sprm.ParagraphPage;
import com.lanrobex.office.wio.sprm.IntStack;
import com.lanrobex.office.wio.sprm.OutputBuffer;
import com.lanrobex.office.wio.sprm.PositionTable;
import com.lanrobex.office.wio.sprm.CharacterPage;
import com.lanrobex.office.wio.sprm.SprmBuilder;
import com.lanrobex.office.wio.sprm.SprmWriter;
import com.lanrobex.office.wio.sprm.TextPropertyRuns;
import com.lanrobex.office.wio.sprm.Win1252TextStream;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.definitions.DocumentDefaults;

import java.io.IOException;

import junit.framework.Assert;

public final class BlockWriter {
	StreamWriter output;
	/**
	 * 512 bytes that stay zero, used only as padding by padTo.
	 */
	private byte[] copyBuffer;
	private StreamWriter tableOutput;
	private SprmWriter sprmWriter;
	private SprmBuilder sprmBuilder;
	/**
	 * Sector-aligned end of the stream, including a text sector that has been reserved but not yet
	 * written.
	 */
	int bytesWritten;

	PositionTable positions;
	OutputBuffer outputBuffer;

	IntStack offsetStack;

	PositionTable charPositions;
	Win1252TextStream textStream;
	TextPropertyRuns runs;
	int charCount;

	ParagraphPage paragraphPage;
	/**
	 * Text position where the last paragraph-page entry ended; the next entry starts here.
	 */
	int blockOffset;
	/**
	 * Text position where the last character-page entry ended.
	 */
	int tableOffset;
	/**
	 * True when the next character starts a new text sector.
	 */
	boolean autoFlush;
	CharacterPage characterPage;

	public BlockWriter(StreamWriter outStream, StreamWriter tableStream,
			SparseIntArray aSprmLookup, DocumentDefaults documentDefaults,
			FormatTable aFormatTable) {
		copyBuffer = new byte[512];
		autoFlush = true;
		output = outStream;
		tableOutput = tableStream;
		sprmWriter = new SprmWriter(aSprmLookup, documentDefaults,
				aFormatTable, tableOutput);
		sprmBuilder = new SprmBuilder(aSprmLookup);
		paragraphPage = new ParagraphPage();
		characterPage = new CharacterPage();
		runs = new TextPropertyRuns();
	}

	/**
	 * Appends zeros in chunks of at most 512 bytes until the stream length reaches position, and
	 * does nothing if it is already there. For example, length 700 and position 1024 give one
	 * write of 324 bytes.
	 */
	void padTo(int position) throws IOException {
		while ((int) output.length < position) {
			int padLength = Math.min(copyBuffer.length, position
					- (int) output.length);
			output.writeRange(copyBuffer, 0, padLength);
		}
	}

	public final void writeChar(char c) throws IOException {
		// A new sector is placed at the stream end. bytesWritten moves 512 ahead so that pages
		// written while the sector is still filling land after it.
		if (autoFlush) {
			output.seek(StreamWriter.SeekOrigin.end, 0);
			Assert.assertEquals(bytesWritten, (int) output.position);
			Assert.assertEquals(0, (int) output.position % 512);
			textStream.setStart((int) output.position);
			bytesWritten += 512;
		}

		textStream.writeChar(c);
		charCount++;
		autoFlush = false;
		// The sector start may lie past the stream end if nothing has been written there yet, so
		// padding comes before the seek and write.
		if (textStream.atEnd()) {
			padTo(textStream.getSectorOffset());
			output.seek(StreamWriter.SeekOrigin.begin, textStream.getSectorOffset());
			output.writeBytes(textStream.buffer);
			// Records the running character count against the sector just written.
			runs.addRun(charCount, textStream.getSectorOffset());
			autoFlush = true;
		}
	}

	public final void writeObject(Bookmark bookmark) throws IOException {
		appendRecord(sprmBuilder.buildParagraphSprms(bookmark));
	}

	public final void writeProperties(PropertyCollector properties, int listID)
			throws IOException {
		appendRecord(sprmBuilder.buildCharacterSprms(properties, listID));
	}

	public final void writeObjectAt(Bookmark bookmark, int level)
			throws IOException {
		appendRecord(sprmBuilder.buildLevelSprms(bookmark, level));
	}

	public final void writeEndObject(Bookmark bookmark) throws IOException {
		appendRecord(sprmBuilder.buildCellSprms(bookmark));
	}

	public final void writeObjectPair(Bookmark object1, Bookmark object2)
			throws IOException {
		appendRecord(sprmBuilder.buildPairSprms(object1, object2));
	}

	public final void writeEmpty(Bookmark node) throws IOException {
		writeFlagged(null, false);
	}

	public final void writeFlagged(Bookmark node, boolean flag)
			throws IOException {
		appendRecord(sprmBuilder.buildFlagSprms(node, flag));
	}

	public final void writeStyledObject(Bookmark node, int length)
			throws IOException {
		appendBlock(sprmWriter.buildChunk(node, length));
	}

	public final void writeTableRow(Bookmark node, int length,
			BlockEntry context) throws IOException {
		appendBlock(sprmWriter.buildTableRow(node, length, context));
	}

	public final void writeTableStructure(Bookmark node, int depth,
			BlockEntry position) throws IOException {
		appendBlock(sprmWriter.buildTableStructure(node, depth, position));
	}

	public final void flushBlock() {
		offsetStack.push(textStream.position);
	}

	/** A full page of paragraph properties goes after the text written so far. */
	private void writeParagraphPage() throws IOException {
		paragraphPage.writeTable();
		writePage(paragraphPage, charPositions, paragraphPage.codeAt(paragraphPage.symbolCount));
		paragraphPage.reset();
	}

	/** A full page of character properties goes after the text written so far. */
	private void writeCharacterPage() throws IOException {
		characterPage.write();
		writePage(characterPage, positions, characterPage.getPosition(characterPage.count));
		characterPage.reset();
	}

	/** Writes a page at the end and records its last text position and page number. */
	private void writePage(BlockBuffer page, PositionTable pages, int end) throws IOException {
		// Zero-fills any reserved text sector that is still unwritten, so the page starts exactly
		// at bytesWritten.
		padTo(bytesWritten);
		output.seek(StreamWriter.SeekOrigin.end, 0);
		Assert.assertEquals(bytesWritten, output.position);
		output.writeBytes(page.buffer);
		// The page number is the byte offset divided by 512; for example, bytesWritten 1536 gives
		// page 3.
		pages.add(end, bytesWritten / 512);
		bytesWritten = (int) output.position;
	}

	/** Writes the last, partly filled text sector and the property pages still open. */
	final void finish() throws IOException {
		// Writes only the used bytes of the open sector, from its start up to textStream.position.
		if (!autoFlush) {
			padTo(textStream.getSectorOffset());
			output.seek(StreamWriter.SeekOrigin.begin, textStream.getSectorOffset());
			output.writeRange(textStream.buffer, 0, textStream.position - textStream.getSectorOffset());
			runs.addRun(charCount, textStream.getSectorOffset());
			autoFlush = true;
		}
		// The character page is written before the paragraph page, so their page order follows
		// these two checks.
		if (characterPage.count > 0) {
			writeCharacterPage();
		}
		if (paragraphPage.symbolCount > 0) {
			writeParagraphPage();
		}
	}

	private void appendBlock(LittleEndianBuffer buffer) throws IOException {
		// Buffers longer than 488 bytes are not stored, and blockOffset stays where it is.
		if (buffer.length <= 488) {
			if (!paragraphPage.fitsBlock(buffer.length)) {
				writeParagraphPage();
			}

			ParagraphPage table = paragraphPage;
			int start = blockOffset;
			int end = textStream.position;
			Preconditions.checkArgument(table.fitsBlock(buffer.length));
			// The first entry of a page also stores its start boundary; each later entry stores
			// only its end.
			if (table.symbolCount == 0) {
				table.codes[table.symbolCount] = start;
			}
			table.codes[table.symbolCount + 1] = end;
			// entry is a length byte followed by the data, kept at an even size
			int entrySize = buffer.length + 1;
			boolean padded;
			// Entries grow downward from table.blockOffset. An odd size is rounded up, with a zero
			// byte placed in front.
			if ((entrySize & 1) != 0) {
				entrySize++;
				padded = true;
			} else {
				padded = false;
			}
			table.blockOffset -= entrySize;
			// Keeps the entry start even; the byte given up is added to headerBits.
			if ((table.blockOffset & 1) != 0) {
				table.blockOffset--;
				table.headerBits++;
			}
			table.lengths[table.symbolCount] = (short) table.blockOffset;
			int writeAt = table.blockOffset;
			// The length byte counts 2-byte words. For example, 4 data bytes give entrySize 6 and
			// a stored length of 2 after the padding zero, while 5 data bytes give entrySize 6 and
			// a stored length of 3 with no padding.
			if (padded) {
				table.buffer[table.blockOffset] = 0;
				writeAt++;
				table.buffer[writeAt] = (byte) (buffer.length / 2);
			} else {
				table.buffer[writeAt] = (byte) ((buffer.length + 1) / 2);
			}
			writeAt++;
			System.arraycopy(buffer.data, 0, table.buffer, writeAt,
					buffer.length);
			table.symbolCount++;
			// headerBits adds up the space this page uses, and fitsBlock checks it before the next
			// entry.
			table.headerBits += entrySize + 17;
			blockOffset = textStream.position;
		}
	}

	private void appendRecord(LittleEndianBuffer buffer) throws IOException {
		if (!characterPage.hasRoom(buffer.length)) {
			writeCharacterPage();
		}

		CharacterPage chain = characterPage;
		int start = tableOffset;
		int end = textStream.position;
		Preconditions.checkArgument(chain.hasRoom(buffer.length));
		// As in appendBlock, only the first entry stores the start boundary.
		if (chain.count == 0) {
			chain.positions[chain.count] = start;
		}
		chain.positions[chain.count + 1] = end;
		// An empty record stores value 0 and no bytes.
		if (buffer.length > 0) {
			// The data grows downward from maxIndex and is aligned to an even offset. Here the
			// length byte is a plain byte count.
			chain.maxIndex -= buffer.length + 1;
			chain.flags += buffer.length + 1;
			if ((chain.maxIndex & 1) != 0) {
				chain.maxIndex--;
				chain.offset++;
				chain.flags++;
			}
			chain.values[chain.count] = (short) chain.maxIndex;
			chain.buffer[chain.maxIndex] = (byte) buffer.length;
			System.arraycopy(buffer.data, 0, chain.buffer,
					chain.maxIndex + 1, buffer.length);
			chain.offset += buffer.length + 1;
		} else {
			chain.values[chain.count] = 0;
		}
		chain.count++;
		// offset grows by 5 for each entry plus the stored bytes. For example, 2 entries holding
		// 10 bytes give 2*5+5+10 = 25.
		chain.offset += 5;
		Assert.assertEquals(chain.offset, chain.count * 5 + 5 + chain.flags);
		int headerSize = chain.count * 5 + 5;
		Assert.assertTrue(chain.flags + headerSize < 512);
		tableOffset = textStream.position;
	}
}

package com.lanrobex.office.wio.fill;

import com.lanrobex.io.LittleEndianBuffer;
import com.lanrobex.office.drawing.escher.records.DgRecord;
import com.lanrobex.office.drawing.escher.records.DggRecord;
import com.lanrobex.office.drawing.escher.records.DrawingGroup;
import com.lanrobex.office.drawing.escher.records.IntRect;
import com.lanrobex.office.drawing.escher.records.ShapeFlags;
import com.lanrobex.office.crypt.EncryptedOutput;
import com.lanrobex.office.crypto.Rc4KeyData;
import com.lanrobex.office.crypto.Rc4Md5Cipher;
import com.lanrobex.office.guid.util.BitField;
import com.lanrobex.office.guid.util.BitMask;
import com.lanrobex.office.wio.docmodel.DocumentInfo;
import com.lanrobex.office.wio.docmodel.EntryList;
import com.lanrobex.office.wio.docmodel.ImageData;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ParagraphPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.SectionProperties;
import com.lanrobex.office.wio.docmodel.properties.TableElementType;
import com.lanrobex.office.wio.io.DocumentWriter;
import com.lanrobex.office.wio.io.SaveContext;
import com.lanrobex.office.wio.format.doc.drawing.DrawingBlock;
import com.lanrobex.office.wio.format.doc.drawing.DrawingData;
import com.lanrobex.office.wio.io.fill.header.DocumentProperties;
import com.lanrobex.office.wio.io.fill.header.Fib.WordVersion;
import com.lanrobex.office.wio.sprm.FileInformationBlock;
import com.lanrobex.office.wio.sprm.FontTableIo;
import com.lanrobex.office.wio.sprm.FormatTable;
import com.lanrobex.office.wio.sprm.IntStack;
import com.lanrobex.office.wio.sprm.ListData;
import com.lanrobex.office.wio.sprm.PapxEntry;
import com.lanrobex.office.wio.sprm.ParagraphProperties;
import com.lanrobex.office.wio.sprm.PositionTable;
import com.lanrobex.office.wio.sprm.TableProperties;
import com.lanrobex.office.wio.sprm.TextboxRecord;
import com.lanrobex.office.wio.sprm.Win1252TextStream;
import com.lanrobex.office.word.render.CompositeElement;
import com.lanrobex.office.word.render.InlineShape;
import com.lanrobex.office.word.render.LayoutItem;
import com.lanrobex.ole.CompoundFileWriter;
import com.lanrobex.ole.StreamWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Writes the document model as a Word 97-2003 file: the text and its formatting in the
 * WordDocument stream, the style sheet, fonts, lists, sections, fields and piece table in the
 * 1Table stream, inline pictures in the Data stream and those of floating shapes after the text in
 * the WordDocument stream. A document with a password (the model's title) is encrypted with RC4.
 */
public final class DocBinaryWriter extends DocumentWriter {

	/**
	 * A field mark of a story: its position, the mark (19 begin, 20 separator, 21 end) and its
	 * operand, the field type of a begin or the flags of an end.
	 */
	static final class SprmEntry {
		/** Flags of a field end: it has a separator, its result is dirty, it is locked, nested. */
		static final BitMask baseOp = BitField.of(0x80), firstOp = BitField.of(0x04), secondOp = BitField.of(0x10),
				nestedOp = BitField.of(0x40);

		final int offset;
		final byte opcode;
		final byte operand;

		SprmEntry(int offset, byte opcode, byte operand) {
			this.offset = offset;
			this.opcode = opcode;
			this.operand = operand;
		}
	}

	/** The first text byte of the WordDocument stream: the file information block comes before. */
	private static final int TEXT_START = 0x600;

	BlockWriter textWriter;
	DocumentContext dataWriter;
	FileInformationBlock fibWriter;
	StreamWriter dataStream;
	int pictureCounter;
	final Map<ImageData, PictureData> pictureMap = new HashMap<ImageData, PictureData>();

	@Override
	public boolean supportsResources(SaveContext importer) {
		return false;
	}

	DocumentInfo getDocModel() {
		return document;
	}

	@Override
	protected void writeDocument() throws Exception {
		String password = document.getTitle();
		EncryptedOutput cipher = null;
		Rc4KeyData key = null;
		if (password != null) {
			key = new Rc4KeyData();
			cipher = new Rc4Md5Cipher(password, key, false).getSink();
		}
		CompoundFileWriter file = new CompoundFileWriter(outputFile);
		StreamWriter main = open(file, "WordDocument", cipher, 0x44);
		StreamWriter table = open(file, "1Table", cipher, key == null ? 0 : 52);
		dataStream = open(file, "Data", cipher, 0);
		if (key != null) {
			key.writeHeader(table);
			key.writeBody(table);
		}

		fibWriter = new FileInformationBlock(WordVersion.word2003);
		fibWriter.reset();
		fibWriter.write(main);
		while (main.length < TEXT_START) {
			main.writeByte(0);
		}

		StyleSheetWriter styles = new StyleSheetWriter(document.getMetadata());
		FormatTable lists = new FormatTable(document, styles.styleIndexMap);
		styles.initWriters(lists);
		textWriter = new BlockWriter(main, dataStream, styles.styleIndexMap, document.getMetadata(), lists);
		textWriter.bytesWritten = TEXT_START;
		textWriter.blockOffset = TEXT_START;
		textWriter.tableOffset = TEXT_START;
		textWriter.textStream = new Win1252TextStream();
		textWriter.positions = new PositionTable(TEXT_START);
		textWriter.charPositions = new PositionTable(TEXT_START);
		textWriter.offsetStack = new IntStack();
		dataWriter = new DocumentContext(document, main, this);

		ContentWriter content = new ContentWriter(this);
		ChangeTarget story = (ChangeTarget) document.getStyles();
		content.writeStory(story);
		checkCancelled();
		reportProgress(600);
		int textLength = textWriter.charCount;
		ArrayList<SprmEntry> fields = new ArrayList<SprmEntry>(content.records);
		ArrayList<Integer> footnotes = new ArrayList<Integer>(), endnotes = new ArrayList<Integer>();
		int footnotesLength = writeNotes(content, document.getNotes(), footnotes);
		ArrayList<Bookmark> sections = new ArrayList<Bookmark>();
		ArrayList<Integer> sectionEnds = new ArrayList<Integer>(), stories = new ArrayList<Integer>();
		collectSections(story, sections, sectionEnds);
		int headersLength = writeHeadersAndFooters(content, sections, stories);
		int endnotesLength = writeNotes(content, document.getFields(), endnotes);
		int boxesLength = writeTextBoxes(content, textWriter.charCount);
		textWriter.finish();

		// the table stream: each part's place and size go into the file information block
		int at = (int) table.position;
		fibWriter.plcArray.setFirst(1, at);
		fibWriter.plcArray.setSecond(1, styles.write(table, document));
		at = (int) table.position;
		at = place(table, 12, textWriter.positions.write(table), at);
		at = place(table, 13, textWriter.charPositions.write(table), at);
		at = place(table, 6, writeSections(main, table, sections, sectionEnds), at);
		if (headersLength > 0) {
			at = place(table, 11, writePositions(table, stories), at);
		}
		at = place(table, 15, FontTableIo.writeFontTable(table, document), at);
		if (!fields.isEmpty()) {
			at = place(table, 16, writeFields(table, fields, textLength), at);
		}
		if (footnotesLength > 0) {
			at = place(table, 2, writeNoteMarks(table, content.footnoteMarks, textWriter.charCount + 1), at);
			at = place(table, 3, writeNoteStarts(table, footnotes, footnotesLength), at);
		}
		if (endnotesLength > 0) {
			at = place(table, 46, writeNoteMarks(table, content.endnoteMarks, textWriter.charCount + 1), at);
			at = place(table, 47, writeNoteStarts(table, endnotes, endnotesLength), at);
		}
		if (dataWriter.hasPendingNodes()) {
			at = place(table, 40, writeDrawings(table, textLength), at);
			at = place(table, 50, writeDrawingGroup(table), at);
		}
		if (boxesLength > 0) {
			at = place(table, 56, dataWriter.textBoxes.write(table), at);
			at = place(table, 75, dataWriter.textBoxBreaks.write(table), at);
		}
		LittleEndianBuffer dop = new LittleEndianBuffer(512);
		DocumentProperties properties = new DocumentProperties();
		properties.write(dop);
		table.writeRange(dop.data, 0, dop.length);
		at = place(table, 31, dop.length, at);
		at = place(table, 33, writePieces(table), at);
		if (!lists.unknownList.isEmpty()) {
			at = place(table, 73, writeLists(table, lists), at);
			at = place(table, 74, writeOverrides(table, lists), at);
			at = place(table, 91, lists.write(table), at);
		}
		reportProgress(900);

		fibWriter.infoBlock.values[3] = textLength;
		fibWriter.infoBlock.values[9] = boxesLength;
		fibWriter.infoBlock.values[4] = footnotesLength;
		fibWriter.infoBlock.values[5] = headersLength;
		fibWriter.infoBlock.values[8] = endnotesLength;
		if (key != null) {
			fibWriter.setEncrypted(true);
			fibWriter.setKey(52);
		}
		main.seek(StreamWriter.SeekOrigin.end, 0);
		fibWriter.infoBlock.values[0] = (int) main.position;
		main.seek(StreamWriter.SeekOrigin.begin, 0);
		fibWriter.write(main);

		main.close();
		table.close();
		dataStream.close();
		if (source instanceof DocumentConverter && ((DocumentConverter) source).streamBuilder != null) {
			// the other parts of the file read (embedded objects, summaries) are kept
			((DocumentConverter) source).streamBuilder.copyStreams(file,
					new HashSet<String>(Arrays.asList("WordDocument", "1Table", "0Table", "Data")));
		}
		file.close();
		reportProgress(1000);
	}

	private static StreamWriter open(CompoundFileWriter file, String name, EncryptedOutput cipher, int plain) {
		return cipher == null ? new StreamWriter(file.createStream(name))
				: new EncryptedStreamWriter(file.createStream(name), cipher, plain);
	}

	/** Records where a part of the table stream starts and how long it is; returns its end. */
	private int place(StreamWriter table, int pair, int length, int at) {
		fibWriter.plcArray.setFirst(pair, at);
		fibWriter.plcArray.setSecond(pair, length);
		return (int) table.position;
	}

	/** The sections of the main text, each with its properties (or null) and its end. */
	private static void collectSections(ChangeTarget story, ArrayList<Bookmark> sections, ArrayList<Integer> ends) {
		int length = story.getLength();
		for (int position = 0; position < length; ) {
			sections.add(story.getProperties(position, TableElementType.sectionProperties));
			position += Math.max(1, story.getRunLength(position, TableElementType.sectionProperties));
			ends.add(Math.min(position, length));
		}
		if (ends.isEmpty()) {
			sections.add(null);
			ends.add(0);
		}
	}

	/**
	 * Each section's properties (SEPX) go to the WordDocument stream, their ends and places to the
	 * section table.
	 */
	private int writeSections(StreamWriter main, StreamWriter table, ArrayList<Bookmark> sections,
			ArrayList<Integer> ends) throws IOException {
		ArrayList<Integer> places = new ArrayList<Integer>();
		for (Bookmark section : sections) {
			LittleEndianBuffer sprms = new LittleEndianBuffer(256);
			if (section != null) {
				writeSectionSprms(section, sprms);
			}
			main.seek(StreamWriter.SeekOrigin.end, 0);
			places.add((int) main.position);
			main.writeShort(sprms.length);
			main.writeRange(sprms.data, 0, sprms.length);
		}
		table.writeInt(0);
		for (int end : ends) {
			table.writeInt(end);
		}
		for (int place : places) {
			table.writeShort(0);
			table.writeInt(place);
			table.writeShort(0);
			table.writeInt(-1);
		}
		return 4 + 16 * ends.size();
	}

	/** The section properties as the reader maps them back (SprmProcessor). */
	private static void writeSectionSprms(Bookmark section, LittleEndianBuffer out) {
		CellType kind = (CellType) section.getProperty(300);
		if (kind != null) {
			out.writeShort((short) 0x3009);
			out.writeByte(kind.value == 2 ? 0 : kind.value == 0 ? 2 : kind.value);
		}
		CellType orientation = (CellType) section.getProperty(301);
		if (orientation != null) {
			out.writeShort((short) 0x301D);
			out.writeByte(orientation.value == 1 ? 2 : 1);
		}
		int[][] words = {{302, 0xB020}, {303, 0xB01F}, {304, 0x9023}, {305, 0xB022}, {306, 0x9024}, {307, 0xB021},
				{308, 0xB025}, {309, 0xB018}, {310, 0xB017}, {311, 0x501C}, {312, 0x500B}, {313, 0x900C}};
		for (int[] word : words) {
			CellType value = (CellType) section.getProperty(word[0]);
			if (value != null) {
				out.writeShort((short) word[1]);
				out.writeWord(word[0] == 312 ? value.value - 1 : value.value);
			}
		}
		BooleanProperty titlePage = (BooleanProperty) section.getProperty(314);
		if (titlePage != null) {
			out.writeShort((short) 0x3019);
			out.writeByte(titlePage.value ? 1 : 0);
		}
	}

	/**
	 * The notes, one story after another, then a last paragraph mark; the notes' starts go to
	 * starts. Returns their length.
	 */
	private int writeNotes(ContentWriter content, EntryList notes, ArrayList<Integer> starts) throws IOException {
		int start = textWriter.charCount;
		for (int i = 0; i < notes.getCount(); i++) {
			starts.add(textWriter.charCount - start);
			content.records.clear();
			content.writeStory((ChangeTarget) notes.getEntryAt(i));
		}
		if (starts.isEmpty()) {
			return 0;
		}
		content.records.clear();
		writeParagraphMark();
		return textWriter.charCount - start;
	}

	/** A paragraph mark that ends a part of the text. */
	private void writeParagraphMark() throws IOException {
		textWriter.writeChar('\r');
		textWriter.writeFlagged(new PropertyCollector(), false);
		textWriter.writeStyledObject(new ParagraphPropertyCollector(), 0);
	}

	/**
	 * The headers and footers each section names, in Word's order: six empty stories for the
	 * notes' separators, then for each section its even and odd header, even and odd footer,
	 * first header and first footer, each ended by a paragraph mark; then a last one. Their starts
	 * go to starts; returns their length.
	 */
	private int writeHeadersAndFooters(ContentWriter content, ArrayList<Bookmark> sections, ArrayList<Integer> starts)
			throws IOException {
		EntryList headers = document.getHeaders(), footers = document.getFooters();
		if (headers.getCount() == 0 && footers.getCount() == 0) {
			return 0;
		}
		int start = textWriter.charCount;
		for (int i = 0; i < 6; i++) {
			starts.add(0);
		}
		int[] kinds = {1, 2, 1, 2, 0, 0};
		for (Bookmark section : sections) {
			for (int k = 0; k < 6; k++) {
				starts.add(textWriter.charCount - start);
				boolean footer = k == 2 || k == 3 || k == 5;
				CellType id = section == null ? null
						: (CellType) section.getProperty((footer ? SectionProperties.FOOTER_IDS : SectionProperties.HEADER_IDS)[kinds[k]]);
				EntryList list = footer ? footers : headers;
				if (id != null && id.value >= 0 && id.value < list.getCount()) {
					content.records.clear();
					content.writeStory((ChangeTarget) list.getEntryAt(id.value));
					writeParagraphMark();
				}
			}
		}
		starts.add(textWriter.charCount - start);
		writeParagraphMark();
		starts.add(textWriter.charCount - start);
		content.records.clear();
		return textWriter.charCount - start;
	}

	private static int writePositions(StreamWriter table, ArrayList<Integer> positions) throws IOException {
		for (int position : positions) {
			table.writeInt(position);
		}
		return 4 * positions.size();
	}

	/**
	 * Where the main text refers to the notes, each numbered automatically; the table ends past
	 * all the text.
	 */
	private static int writeNoteMarks(StreamWriter table, ArrayList<Integer> marks, int end) throws IOException {
		for (int mark : marks) {
			table.writeInt(mark);
		}
		table.writeInt(end);
		for (int i = 0; i < marks.size(); i++) {
			table.writeShort(1);
		}
		return 4 * (marks.size() + 1) + 2 * marks.size();
	}

	/** Where each note starts, then the last paragraph mark and the end. */
	private static int writeNoteStarts(StreamWriter table, ArrayList<Integer> starts, int length) throws IOException {
		for (int start : starts) {
			table.writeInt(start);
		}
		table.writeInt(length - 1);
		table.writeInt(length);
		return 4 * (starts.size() + 2);
	}

	/**
	 * The texts of the floating shapes after the main text, each ended by a paragraph mark, then a
	 * last empty one as Word ends them; returns their length.
	 */
	private int writeTextBoxes(ContentWriter content, int start) throws Exception {
		if (!dataWriter.hasPendingNodes()) {
			return 0;
		}
		content.records.clear();
		Integer[] anchors = dataWriter.pendingNodes.keySet().toArray(new Integer[0]);
		Arrays.sort(anchors);
		for (Integer anchor : anchors) {
			LayoutItem item = document.getTableAt(dataWriter.pendingNodes.get(anchor));
			if (item.isLeaf()) {
				content.writeParagraphs((InlineShape) item, start);
			} else if (item.isComposite()) {
				content.writeElements((CompositeElement) item, start);
			}
		}
		int length = textWriter.charCount - start;
		if (length == 0) {
			return 0;
		}
		TextboxRecord last = new TextboxRecord();
		last.flags = 1;
		dataWriter.textBoxes.addTextBox(length, last);
		dataWriter.textBoxes.addEntry(length + 1);
		dataWriter.textBoxBreaks.addEntry(length + 1);
		writeParagraphMark();
		return length + 1;
	}

	/**
	 * Puts the floating shapes into a drawing of the main text under its group shape, and writes
	 * their anchors: their positions and the shape records.
	 */
	private int writeDrawings(StreamWriter table, int textLength) throws IOException {
		DrawingGroup group = new DrawingGroup(DrawingGroup.DGG);
		group.add(new DggRecord());
		group.add(dataWriter.blipStore);
		DrawingGroup drawing = new DrawingGroup(DrawingGroup.DG);
		DgRecord counts = new DgRecord();
		counts.setInstance((short) 1);
		drawing.add(counts);
		DrawingGroup shapes = new DrawingGroup(DrawingGroup.SPGR);
		DrawingGroup top = new DrawingGroup(DrawingGroup.SP);
		top.add(new IntRect());
		ShapeFlags flags = new ShapeFlags((short) 0);
		flags.shapeId = 1024;
		flags.flags = 5;
		top.add(flags);
		shapes.add(top);
		drawing.add(shapes);
		dataWriter.drawing.groupContainer = group;
		dataWriter.drawing.blocks = new DrawingBlock[] {new DrawingBlock((byte) 0, drawing)};
		dataWriter.writeShapes(textLength);
		return dataWriter.shapeTable.write(table);
	}

	/** The drawing group, then each drawing after its label, as DrawingData reads them. */
	private int writeDrawingGroup(StreamWriter table) throws IOException {
		DrawingData data = dataWriter.drawing;
		int start = (int) table.position;
		data.groupContainer.writeTo(table);
		for (DrawingBlock block : data.blocks) {
			table.writeByte(block.label);
			block.container.writeTo(table);
		}
		return (int) table.position - start;
	}

	/** The field marks of the main text: their positions, then each mark with its operand. */
	private static int writeFields(StreamWriter table, ArrayList<SprmEntry> marks, int textLength) throws IOException {
		for (SprmEntry mark : marks) {
			table.writeInt(mark.offset);
		}
		table.writeInt(textLength);
		for (SprmEntry mark : marks) {
			table.writeByte(mark.opcode);
			table.writeByte(mark.operand);
		}
		return 4 * (marks.size() + 1) + 2 * marks.size();
	}

	/** The piece table: one piece of Unicode text for each sector the text was written in. */
	private int writePieces(StreamWriter table) throws IOException {
		int count = textWriter.runs.runs.size();
		table.writeByte(2);
		table.writeInt(4 * (count + 1) + 8 * count);
		for (int i = 0; i <= count; i++) {
			table.writeInt(textWriter.runs.positions.get(i));
		}
		for (int i = 0; i < count; i++) {
			table.writeShort(textWriter.runs.runs.get(i).style);
			table.writeInt(textWriter.runs.runs.get(i).value);
			table.writeShort(0);
		}
		return 5 + 4 * (count + 1) + 8 * count;
	}

	/** The lists: each one's head, then the levels of all of them. */
	private static int writeLists(StreamWriter table, FormatTable lists) throws IOException {
		int start = (int) table.position;
		table.writeShort(lists.unknownList.size());
		for (Object entry : lists.unknownList) {
			TableProperties list = (TableProperties) entry;
			table.writeInt(list.listId);
			table.writeInt(list.templateCode);
			for (short style : list.levelStyles) {
				table.writeShort(style);
			}
			table.writeByte(list.flags);
			table.writeByte(list.extraFlags);
		}
		for (Object entry : lists.unknownList) {
			TableProperties list = (TableProperties) entry;
			for (int level = 0; level < list.levelCount(); level++) {
				list.levels[level].write(table);
			}
		}
		return (int) table.position - start;
	}

	/** The uses of the lists the paragraphs name, with the levels each one overrides. */
	private static int writeOverrides(StreamWriter table, FormatTable lists) throws IOException {
		int start = (int) table.position;
		table.writeInt(lists.paragraphs.size());
		for (ListData use : lists.paragraphs) {
			table.writeInt(use.templateId);
			table.writeInt(use.lsid);
			table.writeInt(use.flagsWord);
			table.writeByte(use.levelCount);
			table.writeBytes(use.reserved);
		}
		for (ListData use : lists.paragraphs) {
			table.writeInt(-1);
			for (int level = 0; level < use.levelCount; level++) {
				use.levels[level].write(table);
			}
		}
		return (int) table.position - start;
	}
}

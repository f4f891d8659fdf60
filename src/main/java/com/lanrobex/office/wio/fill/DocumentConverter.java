package com.lanrobex.office.wio.fill;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.lanrobex.office.drawing.escher.records.DrawingShape;
import com.lanrobex.office.drawing.escher.records.DrawingGroup;
import com.lanrobex.office.error.format.MalformedFormatException;
import com.lanrobex.office.error.format.UnknownFormatException;
import com.lanrobex.office.wio.docmodel.Editor;
import com.lanrobex.office.wio.docmodel.ImageData;
import com.lanrobex.office.wio.docmodel.SubDocumentEditor;
import com.lanrobex.office.wio.docmodel.TextDocument;
import com.lanrobex.office.wio.docmodel.color.ColorManager;
import com.lanrobex.office.wio.docmodel.color.ThemeColorSet;
import com.lanrobex.office.wio.docmodel.properties.BookmarkProperties;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.CellProperties;
import com.lanrobex.office.wio.docmodel.properties.CommentProperties;
import com.lanrobex.office.wio.docmodel.properties.DataReferenceProperty;
import com.lanrobex.office.wio.docmodel.properties.FieldProperties;
import com.lanrobex.office.wio.docmodel.properties.FontProperties;
import com.lanrobex.office.wio.docmodel.properties.IntProperty;
import com.lanrobex.office.wio.docmodel.properties.LevelPropertyValue;
import com.lanrobex.office.wio.docmodel.properties.ListLevelProperties;
import com.lanrobex.office.wio.docmodel.properties.ListProperties;
import com.lanrobex.office.wio.docmodel.properties.NoteProperties;
import com.lanrobex.office.wio.sprm.ParagraphProperties;
import com.lanrobex.office.wio.docmodel.properties.SectionProperties;
import com.lanrobex.office.wio.docmodel.properties.SpanProperties;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.wio.docmodel.styles.CharacterStyle;
import com.lanrobex.office.wio.docmodel.styles.ThemeWapper;
import com.lanrobex.office.wio.docmodel.textbox.TextBoxCollection;
import com.lanrobex.office.wio.docmodel.textbox.TextBoxDocument;
import com.lanrobex.office.wio.importer.DocumentImporter;
import com.lanrobex.office.wio.importer.doc.drawing.DrawingGroupReader;
import com.lanrobex.office.wio.importer.doc.tables.AnnotationRefTable;
import com.lanrobex.office.wio.importer.doc.tables.AnnotationReference;
import com.lanrobex.office.wio.importer.doc.tables.BookmarkEndTable;
import com.lanrobex.office.wio.importer.doc.tables.BookmarkStart;
import com.lanrobex.office.wio.importer.doc.tables.BookmarkStartTable;
import com.lanrobex.office.wio.importer.doc.tables.DocumentProperties;
import com.lanrobex.office.wio.sprm.FileInformationBlock;
import com.lanrobex.office.wio.importer.doc.tables.FontTableReader;
import com.lanrobex.office.wio.importer.doc.tables.FspaTable;
import com.lanrobex.office.wio.sprm.IntListRecord;
import com.lanrobex.office.wio.importer.doc.tables.ListDefinition;
import com.lanrobex.office.wio.importer.doc.tables.ListLevel;
import com.lanrobex.office.wio.importer.doc.tables.ListOverride;
import com.lanrobex.office.wio.importer.doc.tables.ListOverrideLevel;
import com.lanrobex.office.wio.importer.doc.tables.ListTables;
import com.lanrobex.office.wio.importer.doc.tables.ParagraphInfo;
import com.lanrobex.office.wio.sprm.PieceTableHolder;
import com.lanrobex.office.wio.sprm.PlcTable;
import com.lanrobex.office.wio.sprm.PositionTable;
import com.lanrobex.office.wio.importer.doc.tables.PropertyReader;
import com.lanrobex.office.wio.importer.doc.tables.RangeTable;
import com.lanrobex.office.wio.importer.doc.tables.RunInfo;
import com.lanrobex.office.wio.importer.doc.tables.SectionDescriptor;
import com.lanrobex.office.wio.importer.doc.tables.SectionTable;
import com.lanrobex.office.wio.importer.doc.tables.ShapeAnchor;
import com.lanrobex.office.wio.sprm.StringTable;
import com.lanrobex.office.wio.importer.doc.tables.StyleSheetReader;
import com.lanrobex.office.wio.sprm.TextBoxBreakTable;
import com.lanrobex.office.wio.importer.doc.tables.TextBoxEntry;
import com.lanrobex.office.wio.sprm.TextBoxTable;
import com.lanrobex.office.wio.sprm.TextIndexTable;
import com.lanrobex.office.word.shapes.ShapeModel;
import com.lanrobex.ole.StreamWriter.SeekOrigin;

import java.io.IOException;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import java.util.TreeSet;

import junit.framework.Assert;

public final class DocumentConverter extends DocumentImporter implements DocumentContext2 {

	/*
	 * Consistency checks guarded by this flag throw while it stays false
	 */
	private static boolean assertionsDisabled = false;

	transient IntListRecord commentStarts;
	transient PlcTable annotationRuns;
	transient int commentIndex;
	transient int endnoteIndex;
	transient int footnoteIndex;
	transient int tableLevel;
	transient Editor textWriter;
	transient FspaTable shapeAnchors;
	transient DrawingGroupReader drawingGroup;
	transient List<DrawingShape> shapeList;
	transient TextBoxTable textBoxTexts;
	transient TextBoxBreakTable textBoxBreaks;
	transient RangeTable endnoteReferences;
	transient PlcTable endnoteTexts;
	transient RangeTable footnoteReferences;
	transient PlcTable footnoteTexts;
	transient PlcTable headerTexts;
	transient boolean hiddenMode;
	transient boolean pageStarted;
	transient ListTables listTables;
	transient int totalSize;
	transient int charCount;
	transient int pendingChars;
	transient StyleSheetReader styleSheet;
	transient int bufferLength;
	private DocumentProperties documentProperties;
	private transient PieceTableHolder pieceTableHolder;
	private transient PropertyReader propReader;

	/*
	 * Input streams
	 */
	protected transient WordBinaryFile streamBuilder;

	protected transient SectorStreamReader mainStream;
	protected transient SectorStreamReader tableStream;
	protected transient SectorStreamReader textStream;
	protected transient SectorStreamReader objectStream;

	FileInformationBlock docTables;

	/*
	 * Text reader
	 */
	transient DateTimeValue textReader;

	transient SectionTable sectionTable;
	transient BookmarkEndTable bookmarkEnds;
	transient StringTable bookmarkTable;
	transient BookmarkStartTable bookmarkStarts;
	transient int bookmarkEndIndex;
	transient int bookmarkStartIndex;
	transient int processedChars;
	transient TextIndexTable annotationBookmarks;
	transient int commentEndIndex;
	transient PlcTable commentEnds;
	transient AnnotationRefTable annotationRefs;
	transient int commentStartIndex;
	public int maxDepth;
	transient char[] charBuffer;
	transient SparseIntArray fontIds;
	transient SparseIntArray listDefinitionIds;
	transient SparseIntArray listIds;
	transient Stack<StringFlagHolder> fieldStack;
	transient SparseArray<BookmarkProperties> openBookmarks;
	transient SparseIntArray footnoteIds;
	transient SparseIntArray endnoteIds;
	transient SparseIntArray commentIds;
	transient TreeSet<Integer> openComments;
	protected LinkedList<ImageData> pendingImages;
	transient Stack<CellRange> levelStack;
	transient SparseIntArray[] headerIds;
	transient SparseIntArray[] footerIds;

	public DocumentConverter() {
		maxDepth = 0;
		charBuffer = new char[512];
		fontIds = new SparseIntArray();
		listDefinitionIds = new SparseIntArray();
		listIds = new SparseIntArray();
		fieldStack = new Stack<StringFlagHolder>();
		openBookmarks = new SparseArray<BookmarkProperties>();
		footnoteIds = new SparseIntArray();
		endnoteIds = new SparseIntArray();
		commentIds = new SparseIntArray();
		openComments = new TreeSet<Integer>();
		pendingImages = new LinkedList<ImageData>();
		levelStack = new Stack<CellRange>();
		headerIds = new SparseIntArray[3];
		footerIds = new SparseIntArray[3];
		for (int i = 0; i <= 2; i++) {
			headerIds[i] = new SparseIntArray();
			footerIds[i] = new SparseIntArray();
		}
	}


	/*
	 * Initialization
	 */

	@Override
	protected final boolean open() throws Exception {
		// Load the document stream
		streamBuilder = new WordBinaryFile(source, (byte) 0);
		mainStream = streamBuilder.getWordDocumentStream();
		tableStream = streamBuilder.getWordDocumentStream();
		docTables = new FileInformationBlock(mainStream);
		boolean isEncrypted = docTables.isEncrypted();
		if (isEncrypted) {
			mainStream = null;
			tableStream = null;
			docTables = null;
		}
		return isEncrypted;
	}

	@Override
	protected final void read() throws Exception {
		if (needsPassword) {
			String password = passwordProvider.getPassword();
			if (password == null) {
				throw new UnknownFormatException();
			}
			streamBuilder.decryptWith(password);
			document.setPassword(password);
			mainStream = streamBuilder.getWordDocumentStream();
			tableStream = streamBuilder.getWordDocumentStream();
			docTables = new FileInformationBlock(mainStream);
		}
		SectorStreamReader stream = streamBuilder.getStream(streamBuilder.tableName);
		stream.setDecryptor(streamBuilder.decryptor, streamBuilder.ignoreOffset ? 0 : streamBuilder.dataOffset);
		textStream = stream;
		// Data stream
		try {
			objectStream = streamBuilder.getDataStream();
		} catch (Exception e) {
			objectStream = null;
		}
		/*
		 * Document Tables
		 */
		docTables.load(mainStream);
		textStream.seek(SeekOrigin.begin, docTables.plcArray.offsetOf(31));
		documentProperties = new DocumentProperties(textStream, docTables.version);
		textStream.seek(SeekOrigin.begin, docTables.plcArray.offsetOf(33));
		pieceTableHolder = new PieceTableHolder(textStream);
		textStream.seek(SeekOrigin.begin, docTables.plcArray.offsetOf(12));
		PositionTable chpxTable = new PositionTable(textStream, docTables.plcArray.lengthOf(12));
		textStream.seek(SeekOrigin.begin, docTables.plcArray.offsetOf(13));
		PositionTable papxTable = new PositionTable(textStream, docTables.plcArray.lengthOf(13));
		textReader = new DateTimeValue(mainStream, this, pieceTableHolder.getPieceTable(), chpxTable, papxTable,
				objectStream);

		// Section table
		textStream.seek(SeekOrigin.begin, docTables.plcArray.offsetOf(6));
		sectionTable = new SectionTable(textStream, docTables.plcArray.lengthOf(6));

		propReader = new PropertyReader(this);

		/*
		 * Data tables
		 */
		if (docTables.shapeAnchorsSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.offsetOf(40));
			shapeAnchors = new FspaTable(textStream, docTables.shapeAnchorsSize());
		}

		if (docTables.textBoxTextsSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.offsetOf(56));
			textBoxTexts = new TextBoxTable(textStream, docTables.textBoxTextsSize());
		}

		if (docTables.textBoxBreaksSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.offsetOf(75));
			textBoxBreaks = new TextBoxBreakTable(textStream, docTables.textBoxBreaksSize());
		}

		if (docTables.drawingGroupSize() > 0) {
			drawingGroup = new DrawingGroupReader(textStream, docTables.plcArray.offsetOf(50),
					docTables.drawingGroupSize());
			DrawingGroupReader group = drawingGroup;
			DrawingGroup container;
			ArrayList<DrawingShape> list;
			if (group.data != null && (container = group.data.getMainContainer()) != null) {
				list = container.getShapes();
			} else {
				list = null;
			}
			shapeList = list;
		}

		ThemeWapper.ThemeBuilder themeBuilder = new ThemeWapper.ThemeBuilder();
		themeBuilder.setColor(ThemeColorSet.Slot.Background1, ColorManager.fromRgb(0xFFFFFF));
		themeBuilder.setColor(ThemeColorSet.Slot.Text1, ColorManager.fromRgb(0));
		themeBuilder.setColor(ThemeColorSet.Slot.Dark1, ColorManager.fromRgb(0x808080));
		themeBuilder.setColor(ThemeColorSet.Slot.Text2, ColorManager.fromRgb(0));
		themeBuilder.setColor(ThemeColorSet.Slot.Light1, ColorManager.fromRgb(0xE3E0BB));
		themeBuilder.setColor(ThemeColorSet.Slot.Accent1, ColorManager.fromRgb(0x993333));
		themeBuilder.setColor(ThemeColorSet.Slot.Hyperlink, ColorManager.fromRgb(0x999900));
		themeBuilder.setColor(ThemeColorSet.Slot.HyperlinkFollowed, ColorManager.fromRgb(0x00CC99));
		ThemeWapper theme = themeBuilder.build();
		document.setTheme(theme);

		// Fonts
		textStream.seek(SeekOrigin.begin, docTables.plcArray.offsetOf(15));
		FontTableReader.read(textStream, this);

		/*
		 * List data
		 */
		int listsOffset = docTables.plcArray.offsetOf(73);
		int overridesOffset = docTables.plcArray.offsetOf(74);
		if (docTables.plcArray.lengthOf(73) > 0) {
			listTables = new ListTables(textStream, listsOffset, overridesOffset);
			ListTables tables = listTables;
			for (int i = 0; i < tables.definitions.size(); i++) {
				ListDefinition wp = tables.definitions.valueAt(i);
				ListProperties node = new ListProperties();
				if (ListDefinition.SIMPLE.getValue((int) wp.flags) > 0) {
					node.set(801, IntProperty.valueOf(0));
				} else {
					node.set(801, IntProperty.valueOf(1));
				}
				// Read the level properties
				ListLevel[] levels = wp.levels;
				for (int j = 0; j < levels.length; j++) {
					ListLevelProperties pp = levels[j].toProperties(this);
					short styleId = wp.levelStyles[j];
					if (styleId != 4095) {
						// Resolved once the style sheet has been read
						tables.pendingStyles.add(new ListTables.IdEntry(styleId, pp));
						pp.set(904, IntProperty.valueOf(styleId));
					}
					node.set(ListProperties.LEVELS[j], new LevelPropertyValue(pp));
				}
				this.addListDefinition(node, tables.definitions.keyAt(i));
			}

			int ind = 0;
			for (ListOverride ld : tables.overrides) {
				ListProperties node = new ListProperties();
				node.set(800, IntProperty.valueOf(getListDefinitionId(ld.listId)));
				// Read the level properties
				ListOverrideLevel[] overrideLevels = ld.levels;
				for (int j = 0; j < overrideLevels.length; j++) {
					ListOverrideLevel p = overrideLevels[j];
					ListLevelProperties props;
					if (p.level == null) {
						props = null;
					} else {
						props = p.level.toProperties(this);
						if (ListOverrideLevel.LEVEL_INDEX.getValue((int) p.flags) != 0) {
							props.set(901, IntProperty.valueOf(ListOverrideLevel.LEVEL_INDEX.getValue((int) p.flags)));
						}
					}
					node.set(ListProperties.LEVELS[j], new LevelPropertyValue(props));
				}
				this.addList(node, ind++);
			}
		}

		/*
		 * Style sheet
		 */
		styleSheet = new StyleSheetReader();
		textStream.seek(SeekOrigin.begin, docTables.plcArray.offsetOf(1));
		styleSheet.read(textStream, objectStream, this);
		if (listTables != null) {
			ListTables tbl = listTables;
			for (int i = 0; i < tbl.pendingStyles.size(); i++) {
				ListTables.IdEntry idr = tbl.pendingStyles.get(i);
				int ind = this.getStyleId(idr.styleId);
				idr.properties.set(904, IntProperty.valueOf(ind));
			}
			tbl.pendingStyles = null;
		}

		// Default properties
		SpanProperties c = new SpanProperties();
		c.set(107, IntProperty.valueOf(24));
		document.setDefaultSpanProperties(c);

		ParagraphProperties pc = new ParagraphProperties();
		document.setDefaultParagraphProperties(pc);

		// Bookmarks
		if (docTables.plcArray.lengthOf(21) > 0 && docTables.bookmarkStartsSize() > 0
				&& docTables.bookmarkEndsSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.offsetOf(21));
			this.bookmarkTable = new StringTable(textStream);
			textStream.seek(SeekOrigin.begin, docTables.plcArray.offsetOf(22));
			bookmarkStarts = new BookmarkStartTable(textStream, docTables.bookmarkStartsSize());
			textStream.seek(SeekOrigin.begin, docTables.plcArray.offsetOf(23));
			bookmarkEnds = new BookmarkEndTable(textStream, docTables.bookmarkEndsSize());
		}

		// Footnotes
		if (docTables.footnoteRefsSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.offsetOf(2));
			footnoteReferences = new RangeTable(textStream, docTables.footnoteRefsSize());
		}
		if (docTables.footnoteTextsSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.offsetOf(3));
			footnoteTexts = new PlcTable(textStream, docTables.footnoteTextsSize());
		}

		// Endnotes
		if (docTables.endnoteRefsSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.offsetOf(46));
			endnoteReferences = new RangeTable(textStream, docTables.endnoteRefsSize());
		}
		if (docTables.endnoteTextsSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.offsetOf(47));
			endnoteTexts = new PlcTable(textStream, docTables.endnoteTextsSize());
		}

		// Annotations
		if (docTables.annotationTextsSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.offsetOf(5));
			this.annotationRuns = new PlcTable(textStream, docTables.annotationTextsSize());
		}
		if (docTables.commentStartsSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.offsetOf(42));
			commentStarts = new IntListRecord(textStream, docTables.commentStartsSize());
		}
		if (docTables.commentEndsSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.offsetOf(43));
			commentEnds = new PlcTable(textStream, docTables.commentEndsSize());
		}
		if (docTables.annotationRefsSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.offsetOf(4));
			annotationRefs = new AnnotationRefTable(textStream, docTables.annotationRefsSize());
		}
		if (docTables.annotationBookmarksSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.offsetOf(37));
			docTables.annotationBookmarksSize();
			annotationBookmarks = new TextIndexTable(textStream);
		}

		// Header texts
		if (docTables.headerTextsSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.offsetOf(11));
			headerTexts = new PlcTable(textStream, docTables.headerTextsSize());
		}

		this.checkCancelled();

		// Total size
		this.totalSize = docTables.textLength() + docTables.footnoteLength() + docTables.headerLength()
				+ docTables.annotationLength() + docTables.endnoteLength() + docTables.lengths.values[10]
				+ docTables.lengths.values[9];
		if (this.totalSize <= 0) {
			this.totalSize = 1;
		}

		// Footnotes
		this.footnoteIndex = 0;
		textWriter = document.getFootnotes();
		int start = docTables.textLength();
		int end = docTables.footnoteLength() + start;
		if (start < end) {
			this.convertRange(start, end, new RangeHandler[] { new FootnoteRangeHandler(start) });
		}
		textWriter.close();

		// Annotations
		this.commentIndex = 0;
		textWriter = document.getAnnotations();
		start = docTables.textLength() + docTables.footnoteLength() + docTables.headerLength();
		end = docTables.annotationLength() + start;
		if (start < end) {
			this.convertRange(start, end, new RangeHandler[] { new CommentRangeHandler(start) });
		}
		textWriter.close();

		// Endnotes
		this.endnoteIndex = 0;
		textWriter = document.getEndnotes();
		start = docTables.textLength() + docTables.footnoteLength() + docTables.headerLength()
				+ docTables.annotationLength();
		end = docTables.endnoteLength() + start;
		if (start < end) {
			this.convertRange(start, end, new RangeHandler[] { new EndnoteRangeHandler(start) });
		}
		textWriter.close();

		// Text boxes
		if (textBoxTexts != null) {
			int textBoxStart = docTables.textLength() + docTables.footnoteLength() + docTables.headerLength()
					+ docTables.annotationLength() + docTables.endnoteLength();
			TextBoxReader tw = new TextBoxReader(this, textBoxStart);
			if (tw.textBoxTable != null) {
				int count = tw.textBoxTable.count();
				for (int index = 0; index != count - 1; index++) {
					TextBoxEntry entry = (TextBoxEntry) tw.textBoxTable.dataAt(index);
					if (entry.shapeId > 0 && !entry.isLinked()) {
						int shapeId = entry.shapeId;
						int boxStart = tw.textBoxTable.positionAt(index);
						int boxEnd = tw.textBoxTable.positionAt(index + 1);
						if (boxStart < boxEnd) {
							int from = boxStart + tw.offset;
							int to = tw.offset + boxEnd;
							TextBoxCollection boxes = tw.converter.document.getTextBoxes();
							tw.textBox = new TextBoxDocument(boxes, shapeId);
							tw.editor = tw.textBox.getEditor();
							if (from < to) {
								RangeHandler[] rh = { tw.new TextBoxRangeHandler(from) };
								Assert.assertTrue(from < to);
								Assert.assertTrue(true);
								tw.pendingChars = 0;
								tw.reader.seek(from);
								for (int k = 0; k <= 0; k++) {
									rh[0].start(from);
								}
								while (tw.reader.position < to - 1) {
									tw.reader.paragraphCursor.reset();
									ParagraphInfo paragraph = tw.reader.nextParagraph();
									CharacterStyle style = tw.converter.resolveStyle(paragraph);
									if (paragraph.depth != tw.level) {
										if (paragraph.depth > tw.level) {
											while (paragraph.depth > tw.level) {
												tw.editor.beginTable();
												CellRange step = new CellRange();
												tw.level++;
												step.level = tw.level;
												tw.levelStack.push(step);
											}
										} else {
											while (paragraph.depth < tw.level) {
												CellRange step = tw.levelStack.pop();
												tw.editor.setTableProperties(step.tableProperties);
												tw.editor.endTable();
												tw.level--;
											}
										}
									}
									if (paragraph.inTable) {
										if (tw.levelStack.isEmpty()) {
											throw new AssertionError();
										}
										CellRange step = tw.levelStack.peek();
										if (paragraph.rowEnd) {
											step.markRowEnd();
										}
										tw.reader.enterRow(step);
									}
									tw.paragraphChars = 0;
									int cellEnded = 0;
									while (tw.reader.inParagraph()) {
										tw.reader.beginRun();
										RunInfo run = null;
										while (tw.reader.inRun() && tw.reader.inParagraph()) {
											char ch = tw.reader.nextChar();
											for (int k = 0; k <= 0; k++) {
												rh[k].advance(tw.reader.position);
											}
											if (run == null) {
												run = tw.reader.runProperties(style);
											}
											if (run.special) {
												ch = run.specialChar;
											}
											switch (ch) {
											case '\u0001':
												if (!tw.inFieldCode) {
													if (tw.fieldStack.size() > 0) {
														StringFlagHolder field = tw.fieldStack.peek();
														String code = field.code.toUpperCase();
														if (field.separated
																&& !code.contains(FieldProperties.IMAGE_KEYWORD)
																&& !code.contains(FieldProperties.OBJECT_KEYWORD)) {
															break;
														}
													}
													if (tw.pendingChars > 0) {
														tw.flushRun(run);
													}
													tw.insertPicture(run);
													cellEnded = 0;
													continue;
												}
												break;
											case '\u0002':
												tw.appendChar(ch);
												cellEnded = 0;
												continue;
											case '\u0003':
												tw.appendChar(ch);
												cellEnded = 0;
												continue;
											case '\u0005':
												tw.appendChar(ch);
												cellEnded = 0;
												continue;
											case '\u0007':
												if (paragraph.rowEnd) {
													tw.paragraphChars++;
													cellEnded = 0;
													continue;
												}
												tw.appendChar('\n');
												cellEnded = 1;
												continue;
											case '\b':
												if (!tw.inFieldCode) {
													if (tw.pendingChars > 0) {
														tw.flushRun(run);
													}
													tw.appendChar(ch);
													cellEnded = 0;
													continue;
												}
												break;
											case '\u000b':
												// Line break
												if (tw.pendingChars > 0) {
													tw.flushRun(run);
												}
												tw.insertSpecial("\ue002", run);
												cellEnded = 0;
												continue;
											case '\f':
												tw.appendChar('\n');
												cellEnded = 0;
												continue;
											case '\r':
												if (paragraph.rowEnd) {
													tw.paragraphChars++;
													cellEnded = 0;
													continue;
												}
												tw.appendChar('\n');
												cellEnded = 0;
												continue;
											case '\u000e': {
												// Column break
												RunInfo breakRun = tw.reader.runProperties(style);
												if (tw.pendingChars > 0) {
													tw.flushRun(breakRun);
												}
												tw.insertSpecial("\ue001", breakRun);
												cellEnded = 0;
												continue;
											}
											case '\u0013': {
												// Start of a field
												if (tw.pendingChars > 0) {
													tw.flushRun(run);
												}
												tw.inFieldCode = true;
												StringFlagHolder field = new StringFlagHolder();
												tw.fieldStack.push(field);
												cellEnded = 0;
												continue;
											}
											case '\u0014':
												tw.beginField(run);
												cellEnded = 0;
												continue;
											case '\u0015': {
												// End of a field
												if (!tw.fieldStack.peek().separated) {
													tw.beginField(null);
												}
												tw.fieldStack.pop();
												tw.editor.endField();
												cellEnded = 0;
												continue;
											}
											case '\u001e':
												// Non-breaking hyphen
												tw.appendChar('\u2011');
												cellEnded = 0;
												continue;
											case '\u001f':
												if (tw.pendingChars > 0) {
													tw.flushRun(run);
												}
												tw.insertSpecial("\ue00b", run);
												cellEnded = 0;
												continue;
											case '(':
												tw.appendChar(ch);
												break;
											default:
												tw.appendChar(ch);
												cellEnded = 0;
												continue;
											}
											cellEnded = 0;
										}
										if (tw.pendingChars > 0) {
											tw.flushRun(tw.reader.runProperties(style));
										}
									}
									if (!paragraph.rowEnd || tw.paragraphChars <= 0) {
										tw.flushBuffer();
										tw.editor.setParagraphProperties(paragraph.properties);
										tw.editor.endParagraph();
									}
									for (int k = 0; k <= 0; k++) {
										if (rh[0].reached(tw.reader.position)) {
											rh[0].apply();
										}
									}
									if (!paragraph.rowEnd) {
										if (cellEnded == 0 && !paragraph.cellEnd) {
											continue;
										}
										if (tw.levelStack.isEmpty()) {
											throw new AssertionError();
										}
										CellRange step = tw.levelStack.peek();
										if (tw.paragraphChars > 0) {
											CellProperties cell = step.cellProperties();
											tw.editor.setCellProperties(cell);
											tw.editor.endCell();
										}
										step.nextCell();
										continue;
									}
									CellRange step = tw.levelStack.peek();
									if (tw.paragraphChars > 0) {
										tw.editor.setRowProperties(step.rowProperties);
										tw.editor.endRow();
									}
									step.nextRow();
								}
							}
							tw.editor.close();
							TextBoxCollection collection = tw.converter.document.getTextBoxes();
							TextBoxDocument textBox = tw.textBox;
							collection.textBoxes.put(index, textBox);
						}
					}
				}
			}
		}

		// Content
		pageStarted = true;
		textWriter = document.getMainText();
		RangeHandler[] handlers = { new SectionRangeHandler() };
		this.convertRange(0, docTables.textLength(), handlers);

		// Process the last section
		if (this.sectionTable.lastPosition() >= docTables.textLength()) {
			this.applySection((SectionDescriptor) this.sectionTable.dataAt(this.sectionTable.count() - 1),
					this.sectionTable.count() - 1);
		}

		this.setProgress(1000);
		document.getMainText().close();

		// Finalize
		document.finish();

		// Sanity checks
		if (this.openBookmarks.size() != 0) {
			throw new Exception();
		}
		if (!this.fieldStack.empty()) {
			throw new Exception();
		}
	}

	/*
	 * Utilities
	 */

	private int findCommentId(int index) {
		for (int i = 0; i < commentStarts.count(); i++) {
			if ((commentStarts.values.get(i) & 0xffff) != index) {
				continue;
			} else {
				int ind = this.annotationBookmarks.indexAt(i);
				int idx = this.annotationRefs.findByBookmark((int) ind);
				if (idx != -1) {
					return this.commentIds.get(idx, -1);
				} else {
					if (!DocumentConverter.assertionsDisabled)
						throw new AssertionError();
					return -1;
				}
			}
		}
		return -1;
	}

	void applySection(SectionDescriptor ptr, int currentSectionIndex) throws IOException {
		if (ptr == null) {
			throw new AssertionError();
		}

		// Generate the node
		SectionProperties sprops = readSectionProperties(ptr);

		/*
		 * Append the header and footer references
		 */
		for (int j = 0; j <= 2; j++) {
			int sind = this.headerIds[j].get(currentSectionIndex, -1);
			if (sind != -1) {
				sprops.set(SectionProperties.HEADER_IDS[j], IntProperty.valueOf(sind));
			}
			sind = this.footerIds[j].get(currentSectionIndex, -1);
			if (sind != -1) {
				sprops.set(SectionProperties.FOOTER_IDS[j], IntProperty.valueOf(sind));
			}
		}

		// Append the values
		textWriter.setSectionProperties(sprops);

		// End the section
		textWriter.endSection();
	}

	private void flushBuffer() {
		// Append the text
		if (this.bufferLength > 0) {
			textWriter.appendChars(CharBuffer.wrap(charBuffer, 0, bufferLength));
		}
		bufferLength = 0;
	}

	private void appendChar(char ch) throws IOException {
		if (!hiddenMode) {
			this.charBuffer[this.bufferLength] = ch;
			this.bufferLength++;
			if (this.bufferLength == charBuffer.length) {
				this.flushBuffer();
			}
			this.pendingChars++;
		} else {
			// Collect the field code
			if (this.fieldStack.empty()) {
				throw new MalformedFormatException();
			}
			StringFlagHolder current = this.fieldStack.peek();
			current.code = current.code + ch;
		}
		charCount++;
	}

	private void insertSpecial(String text, RunInfo run) {
		if (pendingChars != 0) {
			throw new AssertionError();
		}
		charCount += text.length();
		if (run.properties == null) {
			run.properties = new SpanProperties();
		}
		SpanProperties props = (SpanProperties) run.properties.copy();
		props.set(126, BooleanProperty.TRUE);
		textWriter.beginSpan(props);
		textWriter.appendText(text);
		textWriter.endSpan();
	}

	private void flushRun(RunInfo run) {
		flushBuffer();
		if (run != null) {
			textWriter.beginSpan(run.properties);
		}
		textWriter.endSpan();
		pendingChars = 0;
	}

	@Override
	public final void addListDefinition(ListProperties n, int index) {
		int ind = document.addList(n);
		this.listDefinitionIds.append(index, ind);
	}

	@Override
	public final void addFont(FontProperties prop, int index) {
		int ind = document.addFont(prop);
		this.fontIds.append(index, ind);
	}

	@Override
	public final void addList(ListProperties n, int index) {
		int ind = document.addList(n);
		this.listIds.append(index, ind);
	}

	@Override
	public final int getListDefinitionId(int levelIndex) {
		return this.listDefinitionIds.get(levelIndex);
	}

	@Override
	public final FileInformationBlock getFib() {
		return this.docTables;
	}

	@Override
	public final int getFormatVersion() {
		return 1;
	}

	@Override
	public final int getFontId(int index) {
		return this.fontIds.get(index, -1);
	}

	@Override
	public final int getListId(int index) {
		if (!DocumentConverter.assertionsDisabled && index == 0) {
			throw new AssertionError();
		}
		return listIds.get(index - 1, -1);
	}

	@Override
	public final TextDocument getDocument() {
		return this.document;
	}

	@Override
	public final void release() throws Exception {
		super.release();
		pieceTableHolder = null;
		sectionTable = null;
		shapeAnchors = null;
		drawingGroup = null;
		shapeList = null;
		textBoxTexts = null;
		textBoxBreaks = null;
		styleSheet = null;
		fontIds = null;
		listDefinitionIds = null;
		listIds = null;
		footnoteIds = null;
		endnoteIds = null;
		bookmarkTable = null;
		bookmarkStarts = null;
		bookmarkEnds = null;
		footnoteReferences = null;
		footnoteTexts = null;
		endnoteReferences = null;
		endnoteTexts = null;
		annotationRuns = null;
		commentStarts = null;
		commentEnds = null;
		annotationRefs = null;
		openComments = null;
		commentIds = null;
		listTables = null;
		fieldStack = null;
		textReader = null;
		charBuffer = null;
		textWriter = null;
		propReader = null;
		openBookmarks = null;
		levelStack = null;
	}

	public final WordBinaryFile getStreamBuilder() {
		return this.streamBuilder;
	}

	final class SectionRangeHandler implements RangeHandler {
		@Override
		public final void start(int index) {
			DocumentConverter.this.sectionTable.seek(index);
		}

		@Override
		public final void advance(int index) {
			DocumentConverter.this.sectionTable.advance(index);
		}

		@Override
		public final void apply() throws IOException {
			DocumentConverter converter = DocumentConverter.this;
			int ind = converter.sectionTable.currentIndex() - 1;
			converter.applySection((SectionDescriptor) converter.sectionTable.dataAt(ind), ind);
		}

		@Override
		public final boolean reached(int index) {
			return DocumentConverter.this.sectionTable.isBoundary(DocumentConverter.this.textReader.position);
		}
	}

	final class CommentRangeHandler implements RangeHandler {
		int offset;

		public CommentRangeHandler(int offset) {
			this.offset = offset;
		}

		@Override
		public final void apply() throws IOException {
			DocumentConverter converter = DocumentConverter.this;
			SubDocumentEditor dm = (SubDocumentEditor) converter.textWriter;
			CommentProperties c = new CommentProperties();
			c.set(1401, new StringProperty(
					((AnnotationReference) converter.annotationRefs.dataAt(converter.commentIndex)).author));
			int nind = dm.addComment(c);
			converter.commentIds.append(converter.commentIndex, nind);
			converter.commentIndex++;
		}

		@Override
		public final boolean reached(int index) {
			return DocumentConverter.this.annotationRuns.isBoundary(index - offset);
		}

		@Override
		public final void advance(int index) {
			DocumentConverter.this.annotationRuns.advance(index - offset);
		}

		@Override
		public final void start(int index) {
			DocumentConverter.this.annotationRuns.seek(index - offset);
		}
	}

	final class EndnoteRangeHandler implements RangeHandler {
		int offset;

		public EndnoteRangeHandler(int offset) {
			this.offset = offset;
		}

		@Override
		public final void apply() throws IOException {
			DocumentConverter converter = DocumentConverter.this;
			SubDocumentEditor dm = (SubDocumentEditor) converter.textWriter;
			NoteProperties c = new NoteProperties();
			c.set(1500, IntProperty.valueOf(0));
			int nind = dm.addNote(c);
			converter.endnoteIds.append(converter.endnoteIndex, nind);
			converter.endnoteIndex++;
		}

		@Override
		public final boolean reached(int index) {
			return DocumentConverter.this.endnoteTexts.isBoundary(index - offset);
		}

		@Override
		public final void advance(int index) {
			DocumentConverter.this.endnoteTexts.advance(index - offset);
		}

		@Override
		public final void start(int index) {
			DocumentConverter.this.endnoteTexts.seek(index - offset);
		}
	}

	final class FootnoteRangeHandler implements RangeHandler {
		int offset;

		public FootnoteRangeHandler(int offset) {
			this.offset = offset;
		}

		@Override
		public final void apply() throws IOException {
			DocumentConverter converter = DocumentConverter.this;
			SubDocumentEditor dm = (SubDocumentEditor) converter.textWriter;
			NoteProperties c = new NoteProperties();
			c.set(1500, IntProperty.valueOf(0));
			int nind = dm.addNote(c);
			converter.footnoteIds.append(converter.footnoteIndex, nind);
			converter.footnoteIndex++;
		}

		@Override
		public final boolean reached(int index) {
			return DocumentConverter.this.footnoteTexts.isBoundary(index - offset);
		}

		@Override
		public final void advance(int index) {
			DocumentConverter.this.footnoteTexts.advance(index - offset);
		}

		@Override
		public final void start(int index) {
			DocumentConverter.this.footnoteTexts.seek(index - offset);
		}
	}

	final CharacterStyle resolveStyle(ParagraphInfo paragraph) {
		// Resolve the style
		CharacterStyle cs;
		if (paragraph == null) {
			cs = styleSheet.getDefaultStyle();
		} else {
			IntProperty val = (IntProperty) paragraph.properties.get(0);
			if (val == null) {
				cs = styleSheet.getDefaultStyle();
			} else {
				cs = (CharacterStyle) styleSheet.getStyle(val.value);
			}
		}
		return cs;
	}

	private SectionProperties readSectionProperties(SectionDescriptor ptr) throws IOException {
		SectionProperties sprops;
		if (ptr.fileOffset != -1) {
			// Move and determine the maximal length
			long fp = mainStream.position;
			mainStream.seek(SeekOrigin.begin, ptr.fileOffset);
			int len = mainStream.readUnsignedShort();
			mainStream.setLimit(mainStream.position + len);

			// Initialize the properties
			try {
				sprops = new SectionProperties();
				propReader.read(mainStream, sprops);
			} catch (IOException e) {
				mainStream.resetLimit();
				sprops = null;
			}
			mainStream.resetLimit();
			// Restore
			mainStream.seek(SeekOrigin.begin, fp);
		} else {
			sprops = new SectionProperties();
		}
		return sprops;
	}

	@Override
	public final int getStyleId(int styleIndex) {
		if (this.styleSheet == null) {
			throw new AssertionError();
		}
		return this.styleSheet.getStyleId(styleIndex);
	}

	private void applyBookmarks(int location) {
		if (this.bookmarkStarts != null) {
			// Compare to start
			while (this.bookmarkStarts.positionAt(this.bookmarkStartIndex) < location) {
				this.bookmarkStartIndex++;
			}

			// Compare to end
			while (this.bookmarkEnds.positionAt(this.bookmarkEndIndex) < location) {
				this.bookmarkEndIndex++;
			}

			boolean start = bookmarkStarts.positionAt(this.bookmarkStartIndex) == location;
			boolean end = this.bookmarkEnds.positionAt(this.bookmarkEndIndex) == location;
			if (!start && !end) {
				return;
			}
			this.flushBuffer();
			if (start) {
				int i = this.bookmarkStartIndex;
				do {
					if (bookmarkStarts.positionAt(i) != location) {
						break;
					}
					// Read the name
					StringTable names = this.bookmarkTable;
					String name;
					if (i >= names.names.size()) {
						name = null;
					} else {
						name = (String) names.names.elementAt(i);
					}
					if (name != null) {
						BookmarkProperties bi = new BookmarkProperties();
						bi.set(400, new StringProperty(name));
						if (name.charAt(0) == '_') {
							bi.set(401, BooleanProperty.TRUE);
						}
						textWriter.startBookmark(bi);
						BookmarkStart bookmark = (BookmarkStart) this.bookmarkStarts.dataAt(i);
						openBookmarks.append(bookmark.endIndex, bi);
					}
					i++;
				} while (i < this.bookmarkStarts.count() + 1);
			}
			if (end) {
				int i = this.bookmarkEndIndex;
				do {
					if (bookmarkEnds.positionAt(i) != location) {
						return;
					}
					BookmarkProperties bi = this.openBookmarks.get(i);
					if (bi != null) {
						this.textWriter.endBookmark(bi);
						this.openBookmarks.delete(i);
					}
					i++;
				} while (i < this.bookmarkEnds.count() + 1);
			}
		}
	}

	private void applyComments(int location) {
		if (this.commentStarts != null) {
			// Compare to start
			while (commentStarts.positionAt(this.commentStartIndex) < location
					&& this.commentStartIndex != this.commentStarts.count() - 1) {
				this.commentStartIndex++;
			}

			// Compare to end
			while (this.commentEnds.positionAt(this.commentEndIndex) < location
					&& this.commentEndIndex != this.commentEnds.count() - 1) {
				this.commentEndIndex++;
			}

			boolean start = commentStarts.positionAt(this.commentStartIndex) == location;
			boolean end = this.commentEnds.positionAt(this.commentEndIndex) == location;
			if (start || end) {
				this.flushBuffer();
				if (start) {
					for (int i = this.commentStartIndex; i < this.commentStarts.count()
							&& commentStarts.positionAt(i) == location; i++) {
						int ind = this.annotationBookmarks.indexAt(i);
						int r = this.annotationRefs.findByBookmark(ind);
						int rd;
						if (r == -1) {
							rd = -1;
						} else {
							rd = this.commentIds.get(r, -1);
						}

						if (rd != -1) {
							this.textWriter.startComment(rd);
							openComments.add(rd);
						} else if (!DocumentConverter.assertionsDisabled) {
							throw new AssertionError();
						}
					}
				}
				if (end) {
					for (int i = this.commentEndIndex; i < commentEnds.count()
							&& commentEnds.positionAt(i) == location; i++) {
						int commentId = findCommentId(i);
						if (commentId != -1) {
							if (!this.openComments.contains(commentId)) {
								if (!DocumentConverter.assertionsDisabled) {
									throw new AssertionError();
								}
							} else {
								this.textWriter.endComment(commentId);
							}
						} else if (!DocumentConverter.assertionsDisabled) {
							throw new AssertionError();
						}
					}
				}
			}
		}
	}

	private void convertRange(int start, int end, RangeHandler[] handlers)
			throws IOException, UnknownFormatException, CloneNotSupportedException {
		Assert.assertTrue(start < end);
		Assert.assertTrue(true);
		pendingChars = 0;
		textReader.seek(start);
		for (int i = 0; i <= 0; i++) {
			handlers[0].start(start);
		}
		this.bookmarkStartIndex = 0;
		bookmarkEndIndex = 0;
		commentStartIndex = 0;
		commentEndIndex = 0;
		applyBookmarks(start);
		applyComments(start);
		if (footnoteReferences != null) {
			footnoteReferences.seek(start);
		}
		if (endnoteReferences != null) {
			endnoteReferences.seek(start);
		}
		while (textReader.position < end) {
			checkCancelled();
			textReader.paragraphCursor.reset();
			ParagraphInfo paragraph = textReader.nextParagraph();
			if (paragraph != null) {
				CharacterStyle style = resolveStyle(paragraph);
				if (paragraph.depth != tableLevel) {
					if (paragraph.depth > tableLevel) {
						while (paragraph.depth > tableLevel) {
							textWriter.beginTable();
							CellRange step = new CellRange();
							tableLevel++;
							step.level = tableLevel;
							levelStack.push(step);
						}
					} else {
						while (paragraph.depth < tableLevel) {
							CellRange step = levelStack.pop();
							textWriter.setTableProperties(step.tableProperties);
							textWriter.endTable();
							tableLevel--;
						}
					}
				}
				if (paragraph.inTable) {
					if (levelStack.isEmpty()) {
						if (!DocumentConverter.assertionsDisabled) {
							throw new AssertionError();
						}
					} else {
						CellRange step = levelStack.peek();
						if (paragraph.rowEnd) {
							step.markRowEnd();
						}
						textReader.enterRow(step);
					}
				}
				charCount = 0;
				int cellEnded = 0;
				while (textReader.inParagraph()) {
					textReader.beginRun();
					RunInfo run = null;
					while (textReader.inRun() && textReader.inParagraph()) {
						char ch = textReader.nextChar();
						for (int i = 0; i <= 0; i++) {
							handlers[i].advance(textReader.position);
						}
						if (textReader.position % 100 == 0) {
							checkCancelled();
						}
						if (run == null) {
							run = textReader.runProperties(style);
						}
						if (run.special) {
							ch = run.specialChar;
						}
						processedChars++;
						setProgress(processedChars * 1000 / totalSize);
						cellEnded = 0;
						switch (ch) {
						case '\u0001':
							// Inline picture
							if (!hiddenMode) {
								if (fieldStack.size() > 0) {
									StringFlagHolder field = fieldStack.peek();
									String code = field.code.toUpperCase();
									if (field.separated && !code.contains(FieldProperties.IMAGE_KEYWORD)
											&& !code.contains(FieldProperties.OBJECT_KEYWORD)) {
										break;
									}
								}
								if (pendingChars > 0) {
									flushRun(run);
								}
								int pictureOffset = run.pictureOffset;
								if (pictureOffset != -1) {
									ShapeModel shape = new InlineShapeConverter(objectStream, pictureOffset, this)
											.convert();
									if (shape != null) {
										int shapeId = document.addShape(shape);
										new SpanProperties();
										SpanProperties props = (SpanProperties) run.properties.copy();
										props.set(139, IntProperty.valueOf(shapeId));
										charCount++;
										textWriter.beginSpan(props);
										textWriter.appendText("\ue001");
										textWriter.endSpan();
									}
								}
							}
							break;
						case '\u0002':
							// Note reference
							if (footnoteReferences != null && footnoteReferences.isBoundary(textReader.position - 1)) {
								appendChar('\ue004');
								break;
							}
							if (endnoteReferences != null && endnoteReferences.isBoundary(textReader.position - 1)) {
								appendChar('\ue003');
								break;
							}
							if (pendingChars > 0) {
								flushRun(run);
							}
							if (textWriter != document.getFootnotes()) {
								if (textWriter == document.getEndnotes()) {
									insertSpecial("\ue007", run);
									break;
								}
								appendChar(ch);
								break;
							}
							insertSpecial("\ue006", run);
							break;
						case '\u0003':
							appendChar(ch);
							break;
						case '\u0005':
							// Annotation reference
							if (textWriter != document.getAnnotations()) {
								int position = textReader.position - 1;
								if (annotationRefs != null) {
									int refIndex = annotationRefs.findAt(position);
									if (refIndex != -1) {
										int commentId = commentIds.get(refIndex, -1);
										if (commentId != -1) {
											Integer key = commentId;
											// A comment without a marked range covers no text
											if (!openComments.contains(key)) {
												textWriter.startComment(commentId);
												textWriter.endComment(commentId);
											} else {
												openComments.remove(key);
											}
										}
									} else {
										appendChar('\u0005');
									}
								}
								break;
							}
							if (pendingChars > 0) {
								flushRun(run);
							}
							insertSpecial("\ue00a", run);
							break;
						case '\u0007':
							if (paragraph.rowEnd) {
								charCount++;
								break;
							}
							appendChar('\n');
							cellEnded = 1;
							break;
						case '\b':
							// Floating shape
							if (!hiddenMode) {
								if (pendingChars > 0) {
									flushRun(run);
								}
								int position = textReader.position - 1;
								ShapeAnchor anchor = (ShapeAnchor) shapeAnchors.findAt(position);
								if (anchor != null) {
									int anchorShapeId = anchor.shapeId;
									DrawingGroup container = drawingGroup.findShape(anchorShapeId);
									if (container != null) {
										ShapeModel shape = new FloatingShapeConverter(container, anchor, this).convert();
										if (shape != null) {
											int shapeId = document.addShape(shape);
											new SpanProperties();
											SpanProperties props = (SpanProperties) run.properties.copy();
											props.set(139, IntProperty.valueOf(shapeId));
											charCount++;
											textWriter.beginSpan(props);
											textWriter.appendText("\ue008");
											textWriter.endSpan();
										}
									}
								}
							}
							break;
						case '\u000b':
							// Line break
							if (pendingChars > 0) {
								flushRun(run);
							}
							insertSpecial("\ue002", run);
							break;
						case '\f':
							// Page or section break
							if (pageStarted) {
								if (!sectionTable.isBoundary(textReader.position)) {
									RunInfo breakRun = textReader.runProperties(style);
									if (pendingChars > 0) {
										flushRun(breakRun);
									}
									insertSpecial("\ue000", breakRun);
								} else {
									appendChar('\n');
								}
							}
							break;
						case '\r':
							if (paragraph.rowEnd) {
								charCount++;
								break;
							}
							appendChar('\n');
							break;
						case '\u000e': {
							// Column break
							RunInfo breakRun = textReader.runProperties(style);
							if (pendingChars > 0) {
								flushRun(breakRun);
							}
							insertSpecial("\ue001", breakRun);
							break;
						}
						case '\u0013': {
							// Start of a field
							if (pendingChars > 0) {
								flushRun(run);
							}
							hiddenMode = true;
							StringFlagHolder field = new StringFlagHolder();
							fieldStack.push(field);
							break;
						}
						case '\u0014':
							// Field separator
							beginField(run);
							break;
						case '\u0015': {
							// End of a field
							if (!fieldStack.peek().separated) {
								beginField(null);
							}
							fieldStack.pop();
							textWriter.endField();
							break;
						}
						case '\u001e':
							// Non-breaking hyphen
							appendChar('\u2011');
							break;
						case '\u001f':
							if (pendingChars > 0) {
								flushRun(run);
							}
							insertSpecial("\ue00b", run);
							break;
						case '(':
							appendChar(ch);
							break;
						default:
							appendChar(ch);
							break;
						}
						if (footnoteReferences != null) {
							if (footnoteReferences.isBoundary(textReader.position - 1)) {
								RunInfo refRun = (RunInfo) run.clone();
								int refIndex = footnoteReferences.currentIndex();
								int noteId = footnoteIds.get(refIndex, -1);
								if (noteId != -1) {
									refRun.properties.set(125, IntProperty.valueOf(noteId));
									flushRun(refRun);
								}
							}
							footnoteReferences.advance(textReader.position);
						}
						if (endnoteReferences != null) {
							if (endnoteReferences.isBoundary(textReader.position - 1)) {
								RunInfo refRun = (RunInfo) run.clone();
								int refIndex = endnoteReferences.currentIndex();
								int noteId = endnoteIds.get(refIndex, -1);
								if (noteId != -1) {
									refRun.properties.set(124, IntProperty.valueOf(noteId));
									flushRun(refRun);
								}
							}
							endnoteReferences.advance(textReader.position);
						}
						applyBookmarks(textReader.position);
						applyComments(textReader.position);
					}
					if (pendingChars > 0) {
						flushRun(textReader.runProperties(style));
					}
				}
				if (!paragraph.rowEnd || charCount <= 0) {
					flushBuffer();
					textWriter.setParagraphProperties(paragraph.properties);
					textWriter.endParagraph();
				}
				for (int i = 0; i <= 0; i++) {
					if (handlers[0].reached(textReader.position)) {
						handlers[0].apply();
					}
				}
				if (!paragraph.rowEnd) {
					if (cellEnded == 0 && !paragraph.cellEnd) {
						continue;
					}
					if (levelStack.isEmpty()) {
						throw new AssertionError();
					}
					CellRange step = levelStack.peek();
					if (charCount > 0) {
						CellProperties cell = step.cellProperties();
						textWriter.setCellProperties(cell);
						textWriter.endCell();
					}
					step.nextCell();
					continue;
				}
				CellRange step = levelStack.peek();
				if (charCount > 0) {
					textWriter.setRowProperties(step.rowProperties);
					textWriter.endRow();
				}
				step.nextRow();
			}
		}
	}

	private void beginField(RunInfo run) {
		hiddenMode = false;
		FieldProperties props = new FieldProperties();
		StringFlagHolder field = fieldStack.peek();
		field.separated = true;
		props.set(700, new StringProperty(field.code));
		if (run != null && run.pictureOffset != -1) {
			props.set(1, new DataReferenceProperty(StreamIds.DATA, run.pictureOffset, 0));
		}
		textWriter.startField(props);
	}

	public final void updateMaxDepth(int depth) {
		if (maxDepth < depth) {
			maxDepth = depth;
		}
	}
}

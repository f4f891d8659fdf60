package com.lanrobex.office.wio.fill;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.lanrobex.office.drawing.escher.records.DrawingShape;
import com.lanrobex.office.drawing.escher.records.DrawingGroup;
import com.lanrobex.office.error.format.MalformedFormatException;
import com.lanrobex.office.error.format.UnknownFormatException;
import com.lanrobex.office.wio.docmodel.Editor;
import com.lanrobex.office.wio.docmodel.ImageData;
import com.lanrobex.office.wio.docmodel.PartView;
import com.lanrobex.office.wio.docmodel.DocumentModel;
import com.lanrobex.office.wio.docmodel.color.ColorValue;
import com.lanrobex.office.wio.docmodel.color.SchemeColorResolver;
import com.lanrobex.office.wio.docmodel.properties.BookmarkInfo;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.CellPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.StyleContext;
import com.lanrobex.office.wio.docmodel.properties.FieldPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.IntProperty;
import com.lanrobex.office.wio.docmodel.properties.LevelPropertyValue;
import com.lanrobex.office.wio.docmodel.properties.ListProperties;
import com.lanrobex.office.wio.sprm.ParagraphProperties;
import com.lanrobex.office.wio.docmodel.properties.SectionProperties;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.ParagraphPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.wio.docmodel.styles.CharacterStyle;
import com.lanrobex.office.wio.docmodel.color.ThemeColorMap;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.office.wio.docmodel.journal.SectionStore;
import com.lanrobex.office.wio.io.SaveContext;
import com.lanrobex.office.wio.importer.doc.drawing.DrawingGroupReader;
import com.lanrobex.office.wio.sprm.SttbTable;
import com.lanrobex.office.wio.sprm.Span;
import com.lanrobex.office.wio.sprm.StyleTable;
import com.lanrobex.office.wio.sprm.Sprm;
import com.lanrobex.office.wio.sprm.FourByteRecord;
import com.lanrobex.office.wio.io.fill.header.DocumentProperties;
import com.lanrobex.office.wio.sprm.FileInformationBlock;
import com.lanrobex.office.wio.sprm.FontTableIo;
import com.lanrobex.office.wio.importer.doc.tables.FspaTable;
import com.lanrobex.office.wio.sprm.IntListRecord;
import com.lanrobex.office.wio.sprm.TableProperties;
import com.lanrobex.office.wio.sprm.ParagraphProperties;
import com.lanrobex.office.wio.sprm.ListData;
import com.lanrobex.office.wio.sprm.PapxEntry;
import com.lanrobex.office.wio.sprm.FormatTable;
import com.lanrobex.office.wio.sprm.PropertyFlags;
import com.lanrobex.office.wio.sprm.PieceTableHolder;
import com.lanrobex.office.wio.sprm.PlcTable;
import com.lanrobex.office.wio.sprm.PositionTable;
import com.lanrobex.office.wio.sprm.SprmProcessor;
import com.lanrobex.office.wio.importer.doc.tables.RangeTable;
import com.lanrobex.office.wio.sprm.CharacterProperties;
import com.lanrobex.office.wio.importer.doc.tables.SectionDescriptor;
import com.lanrobex.office.wio.importer.doc.tables.SectionTable;
import com.lanrobex.office.wio.sprm.FspRecord;
import com.lanrobex.office.wio.sprm.StringTable;
import com.lanrobex.office.wio.sprm.ShapeTableReader;
import com.lanrobex.office.wio.sprm.TextBoxBreakTable;
import com.lanrobex.office.wio.sprm.TextboxRecord;
import com.lanrobex.office.wio.sprm.TextBoxTable;
import com.lanrobex.office.wio.sprm.TextIndexTable;
import com.lanrobex.office.word.render.LayoutItem;
import com.lanrobex.ole.StreamWriter.SeekOrigin;

import java.io.IOException;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import java.util.TreeSet;

import junit.framework.Assert;

public final class DocumentConverter extends SaveContext implements ImportContext {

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
	/** The editors of the notes and comments, which textWriter is while they are read. */
	transient Editor footnotesView, endnotesView, commentsView;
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
	transient FormatTable listTables;
	transient int totalSize;
	transient int charCount;
	transient int pendingChars;
	transient ShapeTableReader styleSheet;
	transient int bufferLength;
	private DocumentProperties documentProperties;
	private transient PieceTableHolder pieceTableHolder;
	private transient SprmProcessor propReader;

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
	transient CharacterCursor textReader;

	transient SectionTable sectionTable;
	transient StyleTable bookmarkEnds;
	transient StringTable bookmarkTable;
	transient FourByteRecord bookmarkStarts;
	transient int bookmarkEndIndex;
	transient int bookmarkStartIndex;
	transient int processedChars;
	transient TextIndexTable annotationBookmarks;
	transient int commentEndIndex;
	transient PlcTable commentEnds;
	transient SttbTable annotationRefs;
	transient int commentStartIndex;
	public int maxDepth;
	transient char[] charBuffer;
	transient SparseIntArray fontIds;
	transient SparseIntArray listDefinitionIds;
	transient SparseIntArray listIds;
	transient Stack<StringFlagHolder> fieldStack;
	transient SparseArray<BookmarkInfo> openBookmarks;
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
		openBookmarks = new SparseArray<BookmarkInfo>();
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
		streamBuilder = new WordBinaryFile(inputFile, (byte) 0);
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
	protected final void readContent() throws Exception {
		if (needsPassword) {
			String password = progress.getTitle();
			if (password == null) {
				throw new UnknownFormatException();
			}
			streamBuilder.decryptWith(password);
			builder.setPassword(password);
			mainStream = streamBuilder.getWordDocumentStream();
			tableStream = streamBuilder.getWordDocumentStream();
			docTables = new FileInformationBlock(mainStream);
		}
		SectorStreamReader stream = streamBuilder.getStream(streamBuilder.tableName);
		stream.attachHandler(streamBuilder.document, streamBuilder.obfuscated ? 0 : streamBuilder.encryptionKeySize);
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
		docTables.readBlocks(mainStream);
		textStream.seek(SeekOrigin.begin, docTables.plcArray.getFirst(31));
		documentProperties = new DocumentProperties(textStream, docTables.version2);
		textStream.seek(SeekOrigin.begin, docTables.plcArray.getFirst(33));
		pieceTableHolder = new PieceTableHolder(textStream);
		textStream.seek(SeekOrigin.begin, docTables.plcArray.getFirst(12));
		PositionTable chpxTable = new PositionTable(textStream, docTables.plcArray.getSecond(12));
		textStream.seek(SeekOrigin.begin, docTables.plcArray.getFirst(13));
		PositionTable papxTable = new PositionTable(textStream, docTables.plcArray.getSecond(13));
		textReader = new CharacterCursor(mainStream, this, pieceTableHolder.getPieceTable(), chpxTable, papxTable,
				objectStream);

		// Section table
		textStream.seek(SeekOrigin.begin, docTables.plcArray.getFirst(6));
		sectionTable = new SectionTable(textStream, docTables.plcArray.getSecond(6));

		propReader = new SprmProcessor(this);

		/*
		 * Data tables
		 */
		if (docTables.shapeAnchorsSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.getFirst(40));
			shapeAnchors = new FspaTable(textStream, docTables.shapeAnchorsSize());
		}

		if (docTables.textBoxTextsSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.getFirst(56));
			textBoxTexts = new TextBoxTable(textStream, docTables.textBoxTextsSize());
		}

		if (docTables.textBoxBreaksSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.getFirst(75));
			textBoxBreaks = new TextBoxBreakTable(textStream, docTables.textBoxBreaksSize());
		}

		if (docTables.drawingGroupSize() > 0) {
			drawingGroup = new DrawingGroupReader(textStream, docTables.plcArray.getFirst(50),
					docTables.drawingGroupSize());
			DrawingGroupReader group = drawingGroup;
			DrawingGroup container;
			ArrayList<DrawingShape> list;
			// the pictures of the drawings are the blip store, the first container of the drawing group
			if (group.data != null && group.data.groupContainer != null
					&& (container = group.data.groupContainer.getChildContainer()) != null) {
				list = container.getShapes();
			} else {
				list = null;
			}
			shapeList = list;
		}

		ThemeColorMap.Builder themeBuilder = new ThemeColorMap.Builder();
		themeBuilder.putColor(SchemeColorResolver.SchemeColorName.Background1, ColorValue.fromArgb(0xFFFFFF));
		themeBuilder.putColor(SchemeColorResolver.SchemeColorName.Text1, ColorValue.fromArgb(0));
		themeBuilder.putColor(SchemeColorResolver.SchemeColorName.Dark1, ColorValue.fromArgb(0x808080));
		themeBuilder.putColor(SchemeColorResolver.SchemeColorName.Text2, ColorValue.fromArgb(0));
		themeBuilder.putColor(SchemeColorResolver.SchemeColorName.Light1, ColorValue.fromArgb(0xE3E0BB));
		themeBuilder.putColor(SchemeColorResolver.SchemeColorName.Accent1, ColorValue.fromArgb(0x993333));
		themeBuilder.putColor(SchemeColorResolver.SchemeColorName.Hyperlink, ColorValue.fromArgb(0x999900));
		themeBuilder.putColor(SchemeColorResolver.SchemeColorName.HyperlinkFollowed, ColorValue.fromArgb(0x00CC99));
		ThemeColorMap theme = themeBuilder.build();
		builder.indexOfSection(theme);

		// Fonts
		textStream.seek(SeekOrigin.begin, docTables.plcArray.getFirst(15));
		FontTableIo.readFontTable(textStream, this);

		/*
		 * List data
		 */
		int listsOffset = docTables.plcArray.getFirst(73);
		int overridesOffset = docTables.plcArray.getFirst(74);
		if (docTables.plcArray.getSecond(73) > 0) {
			listTables = new FormatTable(textStream, listsOffset, overridesOffset);
			FormatTable tables = listTables;
			for (int i = 0; i < tables.listsById.size(); i++) {
				TableProperties wp = tables.listsById.valueAt(i);
				ListProperties node = new ListProperties();
				if (TableProperties.flagsMask.getValue((int) wp.flags) > 0) {
					node.set(801, IntProperty.valueOf(0));
				} else {
					node.set(801, IntProperty.valueOf(1));
				}
				// Read the level properties
				ParagraphProperties[] levels = wp.levels;
				for (int j = 0; j < levels.length; j++) {
					Bookmark pp = levels[j].toModel(this);
					short styleId = wp.levelStyles[j];
					if (styleId != 4095) {
						// Resolved once the style sheet has been read
						tables.ranges.add(new FormatTable.IdEntry(styleId, pp));
						pp.set(904, IntProperty.valueOf(styleId));
					}
					node.set(ListProperties.LEVELS[j], new LevelPropertyValue(pp));
				}
				this.addListDefinition(node, tables.listsById.keyAt(i));
			}

			int ind = 0;
			for (ListData ld : tables.paragraphs) {
				ListProperties node = new ListProperties();
				node.set(800, IntProperty.valueOf(getListDefinitionId(ld.templateId)));
				// Read the level properties
				PapxEntry[] overrideLevels = ld.levels;
				for (int j = 0; j < overrideLevels.length; j++) {
					PapxEntry p = overrideLevels[j];
					Bookmark props;
					if (p.props == null) {
						props = null;
					} else {
						props = p.props.toModel(this);
						if (PapxEntry.mask16.getValue((int) p.flags) != 0) {
							props.set(901, IntProperty.valueOf(PapxEntry.mask16.getValue((int) p.flags)));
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
		styleSheet = new ShapeTableReader();
		textStream.seek(SeekOrigin.begin, docTables.plcArray.getFirst(1));
		styleSheet.read(textStream, objectStream, this);
		if (listTables != null) {
			FormatTable tbl = listTables;
			for (int i = 0; i < tbl.ranges.size(); i++) {
				FormatTable.IdEntry idr = tbl.ranges.get(i);
				int ind = this.getStyleId(idr.id);
				idr.properties.set(904, IntProperty.valueOf(ind));
			}
			tbl.ranges = null;
		}

		// Default properties
		PropertyCollector c = new PropertyCollector();
		c.set(107, IntProperty.valueOf(24));
		builder.setDefaultSpanProperties(c);

		ParagraphPropertyCollector pc = new ParagraphPropertyCollector();
		builder.setDefaultParagraphProperties(pc);

		// Bookmarks
		if (docTables.plcArray.getSecond(21) > 0 && docTables.bookmarkStartsSize() > 0
				&& docTables.bookmarkEndsSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.getFirst(21));
			this.bookmarkTable = new StringTable(textStream);
			textStream.seek(SeekOrigin.begin, docTables.plcArray.getFirst(22));
			bookmarkStarts = new FourByteRecord(textStream, docTables.bookmarkStartsSize());
			textStream.seek(SeekOrigin.begin, docTables.plcArray.getFirst(23));
			bookmarkEnds = new StyleTable(textStream, docTables.bookmarkEndsSize());
		}

		// Footnotes
		if (docTables.footnoteRefsSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.getFirst(2));
			footnoteReferences = new RangeTable(textStream, docTables.footnoteRefsSize());
		}
		if (docTables.footnoteTextsSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.getFirst(3));
			footnoteTexts = new PlcTable(textStream, docTables.footnoteTextsSize());
		}

		// Endnotes
		if (docTables.endnoteRefsSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.getFirst(46));
			endnoteReferences = new RangeTable(textStream, docTables.endnoteRefsSize());
		}
		if (docTables.endnoteTextsSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.getFirst(47));
			endnoteTexts = new PlcTable(textStream, docTables.endnoteTextsSize());
		}

		// Annotations
		if (docTables.annotationTextsSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.getFirst(5));
			this.annotationRuns = new PlcTable(textStream, docTables.annotationTextsSize());
		}
		if (docTables.commentStartsSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.getFirst(42));
			commentStarts = new IntListRecord(textStream, docTables.commentStartsSize());
		}
		if (docTables.commentEndsSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.getFirst(43));
			commentEnds = new PlcTable(textStream, docTables.commentEndsSize());
		}
		if (docTables.annotationRefsSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.getFirst(4));
			annotationRefs = new SttbTable(textStream, docTables.annotationRefsSize());
		}
		if (docTables.annotationBookmarksSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.getFirst(37));
			docTables.annotationBookmarksSize();
			annotationBookmarks = new TextIndexTable(textStream);
		}

		// Header texts
		if (docTables.headerTextsSize() > 0) {
			textStream.seek(SeekOrigin.begin, docTables.plcArray.getFirst(11));
			headerTexts = new PlcTable(textStream, docTables.headerTextsSize());
		}

		this.checkCancelled();

		// Total size
		this.totalSize = docTables.textLength() + docTables.footnoteLength() + docTables.headerLength()
				+ docTables.annotationLength() + docTables.endnoteLength() + docTables.infoBlock.values[10]
				+ docTables.infoBlock.values[9];
		if (this.totalSize <= 0) {
			this.totalSize = 1;
		}

		readHeadersAndFooters();

		// Footnotes
		this.footnoteIndex = 0;
		textWriter = footnotesView = builder.getFootnotes();
		int start = docTables.textLength();
		// the notes' text ends with a paragraph mark of no note
		int end = docTables.footnoteLength() + start - 1;
		if (start < end) {
			this.convertRange(start, end, new RangeHandler[] { new FootnoteRangeHandler(start) });
		}
		textWriter.close();

		// Annotations
		this.commentIndex = 0;
		textWriter = commentsView = builder.getAnnotations();
		start = docTables.textLength() + docTables.footnoteLength() + docTables.headerLength();
		end = docTables.annotationLength() + start;
		if (start < end) {
			this.convertRange(start, end, new RangeHandler[] { new CommentRangeHandler(start) });
		}
		textWriter.close();

		// Endnotes
		this.endnoteIndex = 0;
		textWriter = endnotesView = builder.getEndnotes();
		start = docTables.textLength() + docTables.footnoteLength() + docTables.headerLength()
				+ docTables.annotationLength();
		end = docTables.endnoteLength() + start - 1;
		if (start < end) {
			this.convertRange(start, end, new RangeHandler[] { new EndnoteRangeHandler(start) });
		}
		textWriter.close();

		// Text boxes
		if (textBoxTexts != null) {
			int textBoxStart = docTables.textLength() + docTables.footnoteLength() + docTables.headerLength()
					+ docTables.annotationLength() + docTables.endnoteLength();
			TextWriter tw = new TextWriter(this, textBoxStart);
			if (tw.stream != null) {
				int count = tw.stream.getCount();
				for (int index = 0; index != count - 1; index++) {
					TextboxRecord entry = (TextboxRecord) tw.stream.get(index);
					if (entry.lid > 0 && !entry.isReusable()) {
						int shapeId = entry.lid;
						int boxStart = tw.stream.getEntry(index);
						int boxEnd = tw.stream.getEntry(index + 1);
						if (boxStart < boxEnd) {
							int from = boxStart + tw.position;
							int to = tw.position + boxEnd;
							LoggedDocumentModel boxes = tw.source.builder.getFormatting();
							tw.styleSheet = new SectionStore(boxes, 6 + index);
							tw.document = tw.styleSheet.getEditor();
							if (from < to) {
								RangeHandler[] rh = { tw.new OffsetAdapter(from) };
								Assert.assertTrue(from < to);
								Assert.assertTrue(true);
								tw.pendingCount = 0;
								tw.charRuns.seekCp(from);
								for (int k = 0; k <= 0; k++) {
									rh[0].startRange(from);
								}
								while (tw.charRuns.position < to - 1) {
									tw.charRuns.pieceCursor.next();
									PropertyFlags paragraph = tw.charRuns.readSprm();
									CharacterStyle style = tw.source.resolveStyle(paragraph);
									if (paragraph.depth != tw.lastOffset) {
										if (paragraph.depth > tw.lastOffset) {
											while (paragraph.depth > tw.lastOffset) {
												tw.document.beginTable();
												CellRange step = new CellRange();
												tw.lastOffset++;
												step.level = tw.lastOffset;
												tw.cellRanges.push(step);
											}
										} else {
											while (paragraph.depth < tw.lastOffset) {
												CellRange step = tw.cellRanges.pop();
												tw.document.setTableProperties(step.tableProperties);
												tw.document.endTable();
												tw.lastOffset--;
											}
										}
									}
									if (paragraph.inTable) {
										if (tw.cellRanges.isEmpty()) {
											throw new AssertionError();
										}
										CellRange step = tw.cellRanges.peek();
										if (paragraph.rowEnd) {
											step.markRowEnd();
										}
										tw.charRuns.readCellProperties(step);
									}
									tw.charCount = 0;
									int cellEnded = 0;
									while (tw.charRuns.isInPiece()) {
										tw.charRuns.advance();
										CharacterProperties run = null;
										while (tw.charRuns.hasMore() && tw.charRuns.isInPiece()) {
											char ch = tw.charRuns.readChar();
											for (int k = 0; k <= 0; k++) {
												rh[k].endRange(tw.charRuns.position);
											}
											if (run == null) {
												run = tw.charRuns.readRun(style);
											}
											if (run.flagG) {
												ch = run.marker;
											}
											switch (ch) {
											case '\u0001':
												if (!tw.inField) {
													if (tw.flagStack.size() > 0) {
														StringFlagHolder field = tw.flagStack.peek();
														String code = field.text.toUpperCase();
														if (field.enabled
																&& !code.contains(FieldPropertyCollector.IMAGE_KEYWORD)
																&& !code.contains(FieldPropertyCollector.OBJECT_KEYWORD)) {
															break;
														}
													}
													if (tw.pendingCount > 0) {
														tw.endParagraph(run);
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
													tw.charCount++;
													cellEnded = 0;
													continue;
												}
												tw.appendChar('\n');
												cellEnded = 1;
												continue;
											case '\b':
												if (!tw.inField) {
													if (tw.pendingCount > 0) {
														tw.endParagraph(run);
													}
													tw.appendChar(ch);
													cellEnded = 0;
													continue;
												}
												break;
											case '\u000b':
												// Line break
												if (tw.pendingCount > 0) {
													tw.endParagraph(run);
												}
												tw.addStyledText("\ue002", run);
												cellEnded = 0;
												continue;
											case '\f':
												tw.appendChar('\n');
												cellEnded = 0;
												continue;
											case '\r':
												if (paragraph.rowEnd) {
													tw.charCount++;
													cellEnded = 0;
													continue;
												}
												tw.appendChar('\n');
												cellEnded = 0;
												continue;
											case '\u000e': {
												// Column break
												CharacterProperties breakRun = tw.charRuns.readRun(style);
												if (tw.pendingCount > 0) {
													tw.endParagraph(breakRun);
												}
												tw.addStyledText("\ue001", breakRun);
												cellEnded = 0;
												continue;
											}
											case '\u0013': {
												// Start of a field
												if (tw.pendingCount > 0) {
													tw.endParagraph(run);
												}
												tw.inField = true;
												StringFlagHolder field = new StringFlagHolder();
												tw.flagStack.push(field);
												cellEnded = 0;
												continue;
											}
											case '\u0014':
												tw.endFieldInstruction(run);
												cellEnded = 0;
												continue;
											case '\u0015': {
												// End of a field
												if (!tw.flagStack.peek().enabled) {
													tw.endFieldInstruction(null);
												}
												tw.flagStack.pop();
												tw.document.endField();
												cellEnded = 0;
												continue;
											}
											case '\u001e':
												// Non-breaking hyphen
												tw.appendChar('\u2011');
												cellEnded = 0;
												continue;
											case '\u001f':
												if (tw.pendingCount > 0) {
													tw.endParagraph(run);
												}
												tw.addStyledText("\ue00b", run);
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
										if (tw.pendingCount > 0) {
											tw.endParagraph(tw.charRuns.readRun(style));
										}
									}
									if (!paragraph.rowEnd || tw.charCount <= 0) {
										tw.flushBuffer();
										tw.document.setParagraphProperties(paragraph.info);
										tw.document.endParagraph();
									}
									for (int k = 0; k <= 0; k++) {
										if (rh[0].accepts(tw.charRuns.position)) {
											rh[0].finish();
										}
									}
									if (!paragraph.rowEnd) {
										if (cellEnded == 0 && !paragraph.cellEnd) {
											continue;
										}
										if (tw.cellRanges.isEmpty()) {
											throw new AssertionError();
										}
										CellRange step = tw.cellRanges.peek();
										if (tw.charCount > 0) {
											CellPropertyCollector cell = step.cellProperties();
											tw.document.setCellProperties(cell);
											tw.document.endCell();
										}
										step.nextCell();
										continue;
									}
									CellRange step = tw.cellRanges.peek();
									if (tw.charCount > 0) {
										tw.document.setRowProperties(step.rowProperties);
										tw.document.endRow();
									}
									step.nextRow();
								}
							}
							tw.document.close();
							LoggedDocumentModel collection = tw.source.builder.getFormatting();
							SectionStore textBox = tw.styleSheet;
							collection.sectionStores.put(index, textBox);
						}
					}
				}
			}
		}

		// Content
		pageStarted = true;
		textWriter = builder.getEditor();
		RangeHandler[] handlers = { new SectionRangeHandler() };
		this.convertRange(0, docTables.textLength(), handlers);

		// Process the last section
		if (this.sectionTable.getLastEnd() >= docTables.textLength()) {
			this.applySection((SectionDescriptor) this.sectionTable.get(this.sectionTable.getCount() - 1),
					this.sectionTable.getCount() - 1);
		}

		this.setProgress(1000);
		builder.getEditor().close();

		// Finalize
		builder.flush();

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
		for (int i = 0; i < commentStarts.getCount(); i++) {
			if ((commentStarts.values.get(i) & 0xffff) != index) {
				continue;
			} else {
				int ind = this.annotationBookmarks.getOffset(i);
				int idx = this.annotationRefs.findIndexByValue((int) ind);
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

	/**
	 * The headers and footers of each section into the model's header and footer stores; the
	 * sections then name them. In the header text each section has six stories (even, odd header;
	 * even, odd footer; first header, first footer) after six of the notes' separators; an empty
	 * one goes on from the section before.
	 */
	private void readHeadersAndFooters() throws Exception {
		if (headerTexts == null) {
			return;
		}
		int base = docTables.textLength() + docTables.footnoteLength();
		int[] kinds = {1, 2, 1, 2, 0, 0};
		for (int section = 0; section < sectionTable.getCount(); section++) {
			for (int k = 0; k < 6; k++) {
				int at = 6 + 6 * section + k;
				if (at + 1 >= headerTexts.getCount() + 1) {
					return;
				}
				int from = headerTexts.getEntry(at), to = headerTexts.getEntry(at + 1);
				SparseIntArray[] ids = k == 2 || k == 3 || k == 5 ? footerIds : headerIds;
				if (to > from) {
					final PartView stories = k == 2 || k == 3 || k == 5 ? builder.getSectionStore() : builder.getParaStore();
					final int[] entry = new int[1];
					textWriter = stories;
					// each story ends with a paragraph mark of its own and one that closes it
					convertRange(base + from, base + to - 1, new RangeHandler[] { new RangeHandler() {
						public boolean accepts(int index) {
							return false;
						}

						public void startRange(int index) {
							entry[0] = stories.addEntry(new Bookmark());
						}

						public void endRange(int index) {
						}

						public void finish() {
						}
					} });
					textWriter.close();
					ids[kinds[k]].put(section, entry[0]);
				} else if (section > 0 && ids[kinds[k]].get(section - 1, -1) != -1) {
					ids[kinds[k]].put(section, ids[kinds[k]].get(section - 1));
				}
			}
		}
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
			textWriter.appendText(CharBuffer.wrap(charBuffer, 0, bufferLength));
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
			current.text = current.text + ch;
		}
		charCount++;
	}

	private void insertSpecial(String text, CharacterProperties run) {
		if (pendingChars != 0) {
			throw new AssertionError();
		}
		charCount += text.length();
		if (run.style == null) {
			run.style = new PropertyCollector();
		}
		PropertyCollector props = (PropertyCollector) run.style.copy();
		props.set(126, BooleanProperty.TRUE);
		textWriter.setRunProperties(props);
		textWriter.appendText(text);
		textWriter.endRun();
	}

	private void flushRun(CharacterProperties run) {
		flushBuffer();
		if (run != null) {
			textWriter.setRunProperties(run.style);
		}
		textWriter.endRun();
		pendingChars = 0;
	}

	@Override
	public final void addListDefinition(ListProperties n, int index) {
		int ind = builder.addList(n);
		this.listDefinitionIds.append(index, ind);
	}

	@Override
	public final void addFont(Bookmark prop, int index) {
		int ind = builder.addFont(prop);
		this.fontIds.append(index, ind);
	}

	@Override
	public final void addList(ListProperties n, int index) {
		int ind = builder.addList(n);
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
	public final int getFormatType() {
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
	public final DocumentModel getDocument() {
		return this.builder;
	}

	@Override
	public final void close() throws Exception {
		super.close();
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
		public final void startRange(int index) {
			DocumentConverter.this.sectionTable.seekTo(index);
		}

		@Override
		public final void endRange(int index) {
			DocumentConverter.this.sectionTable.advanceTo(index);
		}

		@Override
		public final void finish() throws IOException {
			DocumentConverter converter = DocumentConverter.this;
			int ind = converter.sectionTable.getCurrentIndex() - 1;
			converter.applySection((SectionDescriptor) converter.sectionTable.get(ind), ind);
		}

		@Override
		public final boolean accepts(int index) {
			return DocumentConverter.this.sectionTable.isCurrent(DocumentConverter.this.textReader.position);
		}
	}

	final class CommentRangeHandler implements RangeHandler {
		int offset;

		public CommentRangeHandler(int offset) {
			this.offset = offset;
		}

		/** The text that follows goes into a new entry, the next comment's. */
		private void startEntry() {
			DocumentConverter converter = DocumentConverter.this;
			PartView dm = (PartView) converter.textWriter;
			Bookmark c = new Bookmark();
			c.set(1401, new StringProperty(
					((Span) converter.annotationRefs.get(converter.commentIndex)).label));
			int nind = dm.addEntry(c);
			converter.commentIds.append(converter.commentIndex, nind);
			converter.commentIndex++;
		}

		@Override
		public final void finish() throws IOException {
			if (commentIndex < annotationRefs.getCount()) {
				startEntry();
			}
		}

		@Override
		public final boolean accepts(int index) {
			return DocumentConverter.this.annotationRuns.isCurrent(index - offset);
		}

		@Override
		public final void endRange(int index) {
			DocumentConverter.this.annotationRuns.advanceTo(index - offset);
		}

		@Override
		public final void startRange(int index) {
			DocumentConverter.this.annotationRuns.seekTo(index - offset);
			startEntry();
		}
	}

	final class EndnoteRangeHandler implements RangeHandler {
		int offset;

		public EndnoteRangeHandler(int offset) {
			this.offset = offset;
		}

		/** The text that follows goes into a new entry, the next note's. */
		private void startEntry() {
			DocumentConverter converter = DocumentConverter.this;
			PartView dm = (PartView) converter.textWriter;
			Bookmark c = new Bookmark();
			c.set(1500, IntProperty.valueOf(0));
			int nind = dm.addEntry(c);
			converter.endnoteIds.append(converter.endnoteIndex, nind);
			converter.endnoteIndex++;
		}

		@Override
		public final void finish() throws IOException {
			if (endnoteIndex < endnoteReferences.getCount()) {
				startEntry();
			}
		}

		@Override
		public final boolean accepts(int index) {
			return DocumentConverter.this.endnoteTexts.isCurrent(index - offset);
		}

		@Override
		public final void endRange(int index) {
			DocumentConverter.this.endnoteTexts.advanceTo(index - offset);
		}

		@Override
		public final void startRange(int index) {
			DocumentConverter.this.endnoteTexts.seekTo(index - offset);
			startEntry();
		}
	}

	final class FootnoteRangeHandler implements RangeHandler {
		int offset;

		public FootnoteRangeHandler(int offset) {
			this.offset = offset;
		}

		/** The text that follows goes into a new entry, the next note's. */
		private void startEntry() {
			DocumentConverter converter = DocumentConverter.this;
			PartView dm = (PartView) converter.textWriter;
			Bookmark c = new Bookmark();
			c.set(1500, IntProperty.valueOf(0));
			int nind = dm.addEntry(c);
			converter.footnoteIds.append(converter.footnoteIndex, nind);
			converter.footnoteIndex++;
		}

		@Override
		public final void finish() throws IOException {
			if (footnoteIndex < footnoteReferences.getCount()) {
				startEntry();
			}
		}

		@Override
		public final boolean accepts(int index) {
			return DocumentConverter.this.footnoteTexts.isCurrent(index - offset);
		}

		@Override
		public final void endRange(int index) {
			DocumentConverter.this.footnoteTexts.advanceTo(index - offset);
		}

		@Override
		public final void startRange(int index) {
			DocumentConverter.this.footnoteTexts.seekTo(index - offset);
			startEntry();
		}
	}

	final CharacterStyle resolveStyle(PropertyFlags paragraph) {
		// Resolve the style
		CharacterStyle cs;
		if (paragraph == null) {
			cs = styleSheet.getFirstShape();
		} else {
			IntProperty val = (IntProperty) paragraph.info.get(0);
			if (val == null) {
				cs = styleSheet.getFirstShape();
			} else {
				cs = (CharacterStyle) styleSheet.getShape(val.value);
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

			// Initialize the properties; a damaged block keeps those read before the damage
			sprops = new SectionProperties();
			try {
				propReader.read(mainStream, sprops);
			} catch (IOException e) {
				mainStream.resetLimit();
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
		return this.styleSheet.getIndex(styleIndex);
	}

	private void applyBookmarks(int location) {
		if (this.bookmarkStarts != null) {
			// Compare to start
			while (this.bookmarkStarts.getEntry(this.bookmarkStartIndex) < location) {
				this.bookmarkStartIndex++;
			}

			// Compare to end
			while (this.bookmarkEnds.getEntry(this.bookmarkEndIndex) < location) {
				this.bookmarkEndIndex++;
			}

			boolean start = bookmarkStarts.getEntry(this.bookmarkStartIndex) == location;
			boolean end = this.bookmarkEnds.getEntry(this.bookmarkEndIndex) == location;
			if (!start && !end) {
				return;
			}
			this.flushBuffer();
			if (start) {
				int i = this.bookmarkStartIndex;
				do {
					if (bookmarkStarts.getEntry(i) != location) {
						break;
					}
					// Read the name
					StringTable names = this.bookmarkTable;
					String name;
					if (i >= names.strings.size()) {
						name = null;
					} else {
						name = (String) names.strings.elementAt(i);
					}
					if (name != null) {
						BookmarkInfo bi = new BookmarkInfo();
						bi.set(400, new StringProperty(name));
						if (name.charAt(0) == '_') {
							bi.set(401, BooleanProperty.TRUE);
						}
						textWriter.startBookmark(bi);
						Sprm bookmark = (Sprm) this.bookmarkStarts.get(i);
						openBookmarks.append(bookmark.value, bi);
					}
					i++;
				} while (i < this.bookmarkStarts.getCount() + 1);
			}
			if (end) {
				int i = this.bookmarkEndIndex;
				do {
					if (bookmarkEnds.getEntry(i) != location) {
						return;
					}
					BookmarkInfo bi = this.openBookmarks.get(i);
					if (bi != null) {
						this.textWriter.endBookmark(bi);
						this.openBookmarks.delete(i);
					}
					i++;
				} while (i < this.bookmarkEnds.getCount() + 1);
			}
		}
	}

	private void applyComments(int location) {
		if (this.commentStarts != null) {
			// Compare to start
			while (commentStarts.getEntry(this.commentStartIndex) < location
					&& this.commentStartIndex != this.commentStarts.getCount() - 1) {
				this.commentStartIndex++;
			}

			// Compare to end
			while (this.commentEnds.getEntry(this.commentEndIndex) < location
					&& this.commentEndIndex != this.commentEnds.getCount() - 1) {
				this.commentEndIndex++;
			}

			boolean start = commentStarts.getEntry(this.commentStartIndex) == location;
			boolean end = this.commentEnds.getEntry(this.commentEndIndex) == location;
			if (start || end) {
				this.flushBuffer();
				if (start) {
					for (int i = this.commentStartIndex; i < this.commentStarts.getCount()
							&& commentStarts.getEntry(i) == location; i++) {
						int ind = this.annotationBookmarks.getOffset(i);
						int r = this.annotationRefs.findIndexByValue(ind);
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
					for (int i = this.commentEndIndex; i < commentEnds.getCount()
							&& commentEnds.getEntry(i) == location; i++) {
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
		textReader.seekCp(start);
		for (int i = 0; i <= 0; i++) {
			handlers[0].startRange(start);
		}
		this.bookmarkStartIndex = 0;
		bookmarkEndIndex = 0;
		commentStartIndex = 0;
		commentEndIndex = 0;
		applyBookmarks(start);
		applyComments(start);
		if (footnoteReferences != null) {
			footnoteReferences.seekTo(start);
		}
		if (endnoteReferences != null) {
			endnoteReferences.seekTo(start);
		}
		while (textReader.position < end) {
			checkCancelled();
			textReader.pieceCursor.next();
			PropertyFlags paragraph = textReader.readSprm();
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
						textReader.readCellProperties(step);
					}
				}
				charCount = 0;
				int cellEnded = 0;
				while (textReader.isInPiece()) {
					textReader.advance();
					CharacterProperties run = null;
					while (textReader.hasMore() && textReader.isInPiece()) {
						char ch = textReader.readChar();
						for (int i = 0; i <= 0; i++) {
							handlers[i].endRange(textReader.position);
						}
						if (textReader.position % 100 == 0) {
							checkCancelled();
						}
						if (run == null) {
							run = textReader.readRun(style);
						}
						if (run.flagG) {
							ch = run.marker;
						}
						processedChars++;
						setProgress((int) ((long) processedChars * 1000 / totalSize));
						cellEnded = 0;
						switch (ch) {
						case '\u0001':
							// Inline picture
							if (!hiddenMode) {
								if (fieldStack.size() > 0) {
									StringFlagHolder field = fieldStack.peek();
									String code = field.text.toUpperCase();
									if (field.enabled && !code.contains(FieldPropertyCollector.IMAGE_KEYWORD)
											&& !code.contains(FieldPropertyCollector.OBJECT_KEYWORD)) {
										break;
									}
								}
								if (pendingChars > 0) {
									flushRun(run);
								}
								int pictureOffset = run.pictureOffset;
								if (pictureOffset != -1) {
									LayoutItem shape = new InlineShapeConverter(objectStream, pictureOffset, this)
											.getContent();
									if (shape != null) {
										int shapeId = builder.addShape(shape);
										new PropertyCollector();
										PropertyCollector props = (PropertyCollector) run.style.copy();
										props.set(139, IntProperty.valueOf(shapeId));
										charCount++;
										textWriter.setRunProperties(props);
										textWriter.appendText("\ue001");
										textWriter.endRun();
									}
								}
							}
							break;
						case '\u0002':
							// Note reference
							if (footnoteReferences != null && footnoteReferences.isCurrent(textReader.position - 1)) {
								appendChar('\ue004');
								break;
							}
							if (endnoteReferences != null && endnoteReferences.isCurrent(textReader.position - 1)) {
								appendChar('\ue003');
								break;
							}
							if (pendingChars > 0) {
								flushRun(run);
							}
							if (textWriter != footnotesView) {
								if (textWriter == endnotesView) {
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
							if (textWriter != commentsView) {
								int position = textReader.position - 1;
								if (annotationRefs != null) {
									int refIndex = annotationRefs.findIndexByCode(position);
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
								FspRecord anchor = (FspRecord) shapeAnchors.findByKey(position);
								if (anchor != null) {
									int anchorShapeId = anchor.shapeId;
									DrawingGroup container = drawingGroup.findShape(anchorShapeId);
									if (container != null) {
										LayoutItem shape = new ShapeConverter(container, anchor, this).getContent();
										if (shape != null) {
											int shapeId = builder.addShape(shape);
											new PropertyCollector();
											PropertyCollector props = (PropertyCollector) run.style.copy();
											props.set(139, IntProperty.valueOf(shapeId));
											charCount++;
											textWriter.setRunProperties(props);
											textWriter.appendText("\ue008");
											textWriter.endRun();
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
								if (!sectionTable.isCurrent(textReader.position)) {
									CharacterProperties breakRun = textReader.readRun(style);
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
							CharacterProperties breakRun = textReader.readRun(style);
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
							if (!fieldStack.peek().enabled) {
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
							if (footnoteReferences.isCurrent(textReader.position - 1)) {
								CharacterProperties refRun = (CharacterProperties) run.clone();
								int refIndex = footnoteReferences.getCurrentIndex();
								int noteId = footnoteIds.get(refIndex, -1);
								if (noteId != -1) {
									refRun.style.set(125, IntProperty.valueOf(noteId));
									flushRun(refRun);
								}
							}
							footnoteReferences.advanceTo(textReader.position);
						}
						if (endnoteReferences != null) {
							if (endnoteReferences.isCurrent(textReader.position - 1)) {
								CharacterProperties refRun = (CharacterProperties) run.clone();
								int refIndex = endnoteReferences.getCurrentIndex();
								int noteId = endnoteIds.get(refIndex, -1);
								if (noteId != -1) {
									refRun.style.set(124, IntProperty.valueOf(noteId));
									flushRun(refRun);
								}
							}
							endnoteReferences.advanceTo(textReader.position);
						}
						applyBookmarks(textReader.position);
						applyComments(textReader.position);
					}
					if (pendingChars > 0) {
						flushRun(textReader.readRun(style));
					}
				}
				if (!paragraph.rowEnd || charCount <= 0) {
					flushBuffer();
					textWriter.setParagraphProperties(paragraph.info);
					textWriter.endParagraph();
				}
				for (int i = 0; i <= 0; i++) {
					if (handlers[0].accepts(textReader.position)) {
						handlers[0].finish();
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
						CellPropertyCollector cell = step.cellProperties();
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

	private void beginField(CharacterProperties run) {
		hiddenMode = false;
		FieldPropertyCollector props = new FieldPropertyCollector();
		StringFlagHolder field = fieldStack.peek();
		field.enabled = true;
		props.set(700, new StringProperty(field.text));
		if (run != null && run.pictureOffset != -1) {
			props.set(1, new StyleContext(SprmResult.KIND_FIRST, run.pictureOffset, 0));
		}
		textWriter.startField(props);
	}

	public final void updateMaxDepth(int depth) {
		if (maxDepth < depth) {
			maxDepth = depth;
		}
	}
}

package com.lanrobex.office.word.render;

import com.lanrobex.office.wio.docmodel.TextStory;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.journal.ElementCursor;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.office.wio.docmodel.journal.RangeList;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.BookmarkInfo;
import com.lanrobex.office.wio.docmodel.properties.CellPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ColorSpec;
import com.lanrobex.office.wio.docmodel.properties.DocAttribute;
import com.lanrobex.office.wio.docmodel.properties.FieldPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.LevelPropertyValue;
import com.lanrobex.office.wio.docmodel.properties.ListProperties;
import com.lanrobex.office.wio.docmodel.properties.ParagraphPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.RowPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.TableElementType;
import com.lanrobex.office.wio.format.FieldCode;
import com.lanrobex.office.word.drawing.DisplaySettings;
import com.lanrobex.office.word.drawing2.ShapeDrawable;
import com.lanrobex.office.word.input.ImageLoader;
import com.lanrobex.office.word.input.WordViewCallback.RevisionViewMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One story of a document as the layout and the editor see it: its text, its paragraphs, runs and
 * tables with their formatting, the fields, bookmarks and notes at a position, and the shapes it
 * anchors. Edits go through {@link #getChangeTarget()} inside transactions of {@link #model}.
 */
public final class WordDocument {

	public final LoggedDocumentModel model;
	private final ChangeTarget story;
	private final Map<Integer, Paragraph> paragraphs = new HashMap<Integer, Paragraph>();
	private final Map<Integer, ShapeDrawable> drawables = new HashMap<Integer, ShapeDrawable>();
	/** The floating shapes laid out so far, kept with their bounds. */
	public final List<BoundedElement> elements = new ArrayList<BoundedElement>();
	/** Loads the pictures of the story's shapes; set by the view that shows the document. */
	public ImageLoader loader;

	private WordDocument(LoggedDocumentModel model, ChangeTarget story) {
		this.model = model;
		this.story = story;
	}

	/** The main story of the document. */
	public static WordDocument create(LoggedDocumentModel model) {
		return new WordDocument(model, model.mainStore);
	}

	/** Another story of the document: a note, a comment, the text of a shape. */
	public static WordDocument create(LoggedDocumentModel model, TextStory story) {
		return new WordDocument(model, (ChangeTarget) story);
	}

	public ChangeTarget getChangeTarget() {
		return story;
	}

	public int getLength() {
		return story.getLength();
	}

	public CharSequence getText(int start, int end) {
		return story.getTextRange(start, end);
	}

	/** True when a character stands at position. */
	public boolean hasNodeAt(int position) {
		return position >= 0 && position < getLength();
	}

	public boolean isValidRange(int start, int end) {
		return start >= 0 && start <= end && end <= getLength();
	}

	/** True when an element may be moved to position; ignore is the position it leaves. */
	public boolean canMove(int position, int ignore) {
		return hasNodeAt(position) && position != ignore;
	}

	/** Forgets what was read of the story before its last change. */
	private void refresh() {
		if (story.changedEnd >= 0) {
			paragraphs.clear();
			drawables.clear();
			elements.clear();
			story.changedStart = Integer.MAX_VALUE;
			story.changedEnd = -1;
		}
	}

	/** The paragraph holding position, with its formatting. */
	public synchronized Paragraph getParagraph(int position) {
		refresh();
		int start = story.getOffsetOf(position);
		int end = Math.min(getLength(), position + Math.max(1, story.getRunLength(position, TableElementType.paragraphProperties)));
		Paragraph paragraph = paragraphs.get(start);
		if (paragraph == null || paragraph.getEnd() != end) {
			paragraph = new Paragraph(start, end);
			Bookmark props = story.getProperties(position, TableElementType.paragraphProperties);
			if (props == null) {
				props = new ParagraphPropertyCollector();
			}
			paragraph.properties = props;
			int alignment = props.getInt(208, 0);
			paragraph.alignment = alignment == 1 ? Paragraph.Alignment.CENTER
					: alignment == 2 ? Paragraph.Alignment.RIGHT
					: alignment == 3 ? Paragraph.Alignment.BOTH
					: alignment == 4 ? Paragraph.Alignment.DISTRIBUTE : Paragraph.Alignment.LEFT;
			paragraph.leftIndent = props.getInt(200, 0);
			paragraph.rightIndent = props.getInt(201, 0);
			paragraph.firstLineIndent = props.getInt(202, 0);
			paragraph.spaceBefore = Math.max(0, props.getInt(203, 0));
			paragraph.spaceAfter = Math.max(0, props.getInt(204, 0));
			int rule = props.getInt(205, 0);
			paragraph.lineSpacingValue = props.getInt(206, 240);
			paragraph.lineSpacingRule = rule == 0 ? Paragraph.LineSpacingRule.MULTIPLIER : Paragraph.LineSpacingRule.FIXED;
			paragraph.listIndex = props.getInt(209, -1);
			paragraph.listLevel = props.getInt(210, 0);
			paragraph.docStyle = getStyleAt(Math.max(start, end - 1));
			paragraphs.put(start, paragraph);
		}
		return paragraph;
	}

	/** The run holding position, with the formatting it is drawn with. */
	public TextStyle getStyleAt(int position) {
		TextStyle style = new TextStyle();
		int length = getLength();
		if (length == 0) {
			style.fontSize = 20;
			return style;
		}
		position = Math.max(0, Math.min(position, length - 1));
		style.start = story.setProperty(position, TableElementType.spanProperties);
		style.end = Math.max(position + 1, position + story.getRunLength(position, TableElementType.spanProperties));
		Bookmark props = story.getProperties(position, TableElementType.spanProperties);
		if (props == null) {
			props = new Bookmark();
		}
		style.fontSize = props.getInt(107, 20);
		style.fontIndex = props.getInt(100, 0);
		style.bold = props.getBoolean(105, false);
		style.italic = props.getBoolean(104, false);
		style.indent = props.getInt(106, 0);
		style.spacingAfter = color(props.getProperty(113), -16777217);
		int baseline = props.getInt(112, 0);
		style.smallCaps = baseline == 1;
		style.superScript = baseline == 2;
		style.color = color(props.getProperty(108), 0xFF000000);
		style.highlightColor = color(props.getProperty(109), 0);
		style.underlineType = props.getInt(114, 0);
		style.subScript = props.getBoolean(127, false);
		style.shadow = props.getBoolean(128, false);
		int decoration = props.getInt(115, 0);
		style.hidden = decoration == 4;
		style.strikethrough = decoration == 2;
		// deleted (131) and inserted (132) text: both marked red with the changes shown, the deleted text
		// left undrawn in the final view, neither marked in the original view
		RevisionViewMode mode = DisplaySettings.getInstance().reviewState;
		boolean deleted = props.getBoolean(131, false);
		style.revised = mode == RevisionViewMode.FinalStat ? deleted
				: mode != RevisionViewMode.OriginalStat && (deleted || props.getBoolean(132, false));
		DocAttribute shape = props.getProperty(139);
		if (shape instanceof CellType) {
			style.ignoreWhitespace = true;
			style.sequence = ((CellType) shape).value;
			style.end = position + 1;
		}
		return style;
	}

	/** The colour of a colour property; automatic and missing colours give the default. */
	private static int color(DocAttribute value, int defaultColor) {
		if (value instanceof ColorSpec && !((ColorSpec) value).auto) {
			return ((ColorSpec) value).getColor();
		}
		return defaultColor;
	}

	public String getFontName(int index) {
		String name = model.getTextAt(index);
		return name == null ? "" : name;
	}

	/** The number of tables position lies in. */
	public int getTableLevel(int position) {
		return story.getTableLevel(position);
	}

	/** The table of the given level (1 the outermost) holding position, with its rows and cells. */
	public Table getTableAt(int position, int level) {
		int start = story.setRangeProperty(position, level, TableElementType.tableProperties);
		int end = position + Math.max(1, story.getTableElementLength(position, level, TableElementType.tableProperties));
		Table table = new Table(start, end, level);
		table.layout(this);
		return table;
	}

	public int getElementLength(int position, int level, TableElementType type) {
		return Math.max(1, story.getTableElementLength(position, level, type));
	}

	public RowPropertyCollector getRowProperties(int position, int level) {
		Bookmark props = story.getTableElementProperties(position, level, TableElementType.tableRowProperties);
		return props instanceof RowPropertyCollector ? (RowPropertyCollector) props
				: (RowPropertyCollector) new RowPropertyCollector().merge(props);
	}

	public CellPropertyCollector getCellProperties(int position, int level) {
		Bookmark props = story.getTableElementProperties(position, level, TableElementType.cellProperties);
		return props instanceof CellPropertyCollector ? (CellPropertyCollector) props
				: (CellPropertyCollector) new CellPropertyCollector().merge(props);
	}

	/** The fields around position with the stretches they cover. */
	public List<RangeList.Span<FieldPropertyCollector>> getSpansAt(int position) {
		List<RangeList.Span<FieldPropertyCollector>> spans = new ArrayList<RangeList.Span<FieldPropertyCollector>>();
		if (position < 0 || position >= getLength()) {
			return spans;
		}
		ElementCursor<FieldPropertyCollector> fields = story.cursorAt(position);
		while (fields.hasNext()) {
			spans.add(story.spanFor(fields.nextElement(), position));
		}
		return spans;
	}

	/** The hyperlink field holding position, or null. */
	private FieldPropertyCollector hyperlinkAt(int position) {
		for (RangeList.Span<FieldPropertyCollector> span : getSpansAt(position)) {
			FieldCode code = new FieldCode();
			code.parseProperty(span.runValue);
			if (code.getFullCode() != null) {
				return span.runValue;
			}
		}
		return null;
	}

	public boolean hasHyperlinkAt(int position) {
		return hyperlinkAt(position) != null;
	}

	/** The address of the hyperlink at position, with "#" and the bookmark of a \l location; null when there is none. */
	public String getHyperlink(int position) {
		FieldPropertyCollector field = hyperlinkAt(position);
		if (field == null) {
			return null;
		}
		FieldCode code = new FieldCode();
		code.parseProperty(field);
		return code.getFullCode();
	}

	/** The address of the hyperlink at position, which its edit starts from; "" when there is none. */
	public String getHyperlinkTextAt(int position) {
		String address = getHyperlink(position);
		return address == null ? "" : address;
	}

	/** The bookmarks of the story, each with its stretch. */
	public Collection<RangeList.Span<BookmarkInfo>> getBookmarkInfo() {
		return story.getListEntries();
	}

	/** Orders bookmarks by where they start. */
	public int compareBookmark(RangeList.Span<BookmarkInfo> a, RangeList.Span<BookmarkInfo> b) {
		return a.runStart != b.runStart ? a.runStart - b.runStart : a.runEnd - b.runEnd;
	}

	/** True when a comment's anchor covers position. */
	public boolean hasComment(int position) {
		ElementCursor<Bookmark> marks = story.getElements(position);
		while (marks.hasNext()) {
			if (marks.nextElement().getProperty(1300) != null) {
				return true;
			}
		}
		return false;
	}

	/** True when the run at position refers to a footnote (125). */
	public boolean hasFootnote(int position) {
		return runHas(position, 125);
	}

	/** True when the run at position refers to an endnote (124). */
	public boolean hasEndnote(int position) {
		return runHas(position, 124);
	}

	/** True when the run at position keeps its formatting from before a tracked change (138). */
	public boolean hasFormatRevision(int position) {
		return runHas(position, 138);
	}

	private boolean runHas(int position, int key) {
		Bookmark props = position < 0 || position >= getLength() ? null
				: story.getProperties(position, TableElementType.spanProperties);
		return props != null && props.getProperty(key) != null;
	}

	/** The shape the document keeps under a sequence number. */
	public LayoutItem getLayoutAt(int sequence) {
		return model.getTableAt(sequence);
	}

	/** The drawable of a shape, made on first use and kept until the story changes. */
	public synchronized ShapeDrawable getShapeById(int sequence) {
		ShapeDrawable drawable = drawables.get(sequence);
		if (drawable == null) {
			LayoutItem shape = getLayoutAt(sequence);
			if (shape == null) {
				return null;
			}
			drawable = ShapeDrawable.create(sequence, shape, model, loader, null);
			drawables.put(sequence, drawable);
		}
		return drawable;
	}

	/** The floating shapes anchored in [start, end). */
	public List<FloatingShape> getFloatingShapes(int start, int end) {
		List<FloatingShape> shapes = new ArrayList<FloatingShape>();
		for (int p = start; p < end && p < getLength(); p++) {
			FloatingShape shape = shapeAt(p, false);
			if (shape != null) {
				shapes.add(shape);
			}
		}
		return shapes;
	}

	/** The shape anchored at position, inline ones too (the gestures hit-test those), or null. */
	public FloatingShape getFloatingAt(int position) {
		return shapeAt(position, true);
	}

	/** The shape anchored at position, or null when the run there is none or, unless asked for, inline. */
	private FloatingShape shapeAt(int position, boolean inline) {
		TextStyle style = getStyleAt(position);
		if (!style.isIgnoringWhitespace() || style.getStart() != position) {
			return null;
		}
		LayoutItem shape = getLayoutAt(style.getSequence());
		if (shape == null || !shape.hasShapeProps() || shape.getWrapType() == null
				|| !inline && shape.getWrapType() == com.lanrobex.office.wio.docmodel.geometry.types.WrapType.Inline) {
			return null;
		}
		ShapeDrawable drawable = getShapeById(style.getSequence());
		if (drawable == null) {
			return null;
		}
		for (BoundedElement element : elements) {
			if (element instanceof FloatingShape && ((FloatingShape) element).content == drawable) {
				element.shiftModel(this, position - element.getModelStart());
				return (FloatingShape) element;
			}
		}
		FloatingShape floating = new FloatingShape(style, drawable);
		elements.add(floating);
		return floating;
	}

	public FloatingShape getShapeAt(int position) {
		return getFloatingAt(position);
	}

	/** The list of a list paragraph, through the list it overrides (800), or null. */
	private Bookmark getList(Paragraph paragraph) {
		Bookmark list = model.getNodeAtIndex(paragraph.getListIndex());
		if (list != null && list.getProperty(800) != null) {
			list = model.getNodeAtIndex(list.getInt(800, -1));
		}
		return list;
	}

	/**
	 * The properties of a list paragraph's level, or null: 900 the first number, 902 the number
	 * format (0 decimal, 23 bullet), 906 what follows the label (0 tab, 1 space, 2 nothing).
	 */
	public Bookmark getListLevel(Paragraph paragraph) {
		Bookmark list = getList(paragraph);
		int level = paragraph.getListLevel();
		DocAttribute value = list == null || level < 0 || level > 8 ? null : list.getProperty(ListProperties.LEVELS[level]);
		return value instanceof LevelPropertyValue ? ((LevelPropertyValue) value).getLevel() : null;
	}

	/** The number format of a list paragraph; a list without levels is numbered when its kind (801) is 0. */
	public int getListFormat(Paragraph paragraph) {
		Bookmark level = getListLevel(paragraph);
		if (level != null) {
			return level.getInt(902, 0);
		}
		Bookmark list = getList(paragraph);
		return list != null && list.getInt(801, 1) == 0 ? 0 : 23;
	}

	/** The label of a list paragraph: its number at each level for a numbered list, a bullet otherwise. */
	public String getListLabel(Paragraph paragraph, int[] numbers) {
		if (getListFormat(paragraph) == 23) {
			return "\u2022";
		}
		StringBuilder label = new StringBuilder();
		for (int level = 0; level <= paragraph.getListLevel() && level < numbers.length; level++) {
			label.append(Math.max(1, numbers[level])).append('.');
		}
		return label.toString();
	}

	/** The list label of the paragraph at position, or "" when it is no list paragraph. */
	public CharSequence getParagraphText(int position, int[] numbers) {
		Paragraph paragraph = getParagraph(position);
		return paragraph.hasListIndex() ? getListLabel(paragraph, numbers) : "";
	}
}

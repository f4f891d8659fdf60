package com.lanrobex.office.wio.docmodel.journal;

import com.lanrobex.office.tasks.Component;
import com.lanrobex.office.tasks.ComponentGroup;
import com.lanrobex.office.wio.docmodel.DocumentInfo;
import com.lanrobex.office.wio.docmodel.Editor;
import com.lanrobex.office.wio.docmodel.TextStory;
import com.lanrobex.office.wio.docmodel.edit.Span;
import com.lanrobex.office.wio.docmodel.definitions.DefinitionEntry;
import com.lanrobex.office.wio.docmodel.edit.TextRange;
import com.lanrobex.office.wio.docmodel.piece.TextRope;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.BookmarkInfo;
import com.lanrobex.office.wio.docmodel.properties.CellPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.DocAttribute;
import com.lanrobex.office.wio.docmodel.properties.FieldPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.IntProperty;
import com.lanrobex.office.wio.docmodel.properties.ParagraphPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.RowPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.SectionProperties;
import com.lanrobex.office.wio.docmodel.properties.TableElementType;
import com.lanrobex.office.wio.docmodel.properties.TablePropertyCollector;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * A story: its text in a piece table, and range lists that give every position its paragraph,
 * run, section, table, row and cell properties, the fields around it and its bookmarks and
 * comment anchors. Tables nest: a position holds one table, row and cell value per level,
 * outermost first. Edits made inside a transaction of the model are undoable components of that
 * transaction and are written to its log, so replaying the log makes them again.
 */
public class ChangeTarget implements TextStory, Serializable {
	private static final int OP_INSERT = 1, OP_REMOVE = 2, OP_SET = 3, OP_MARK = 4, OP_UNMARK = 5, OP_REPLACE = 6;

	transient LoggedDocumentModel model;
	/** The number of this story's store in the log. */
	final int index;
	/** The entry this story is in its store, or -1 for the store itself. */
	int entry = -1;
	final TextRope text;
	final RangeList<Bookmark> paragraphs = new RangeList<Bookmark>(true);
	final RangeList<Bookmark> spans = new RangeList<Bookmark>(true);
	final RangeList<Bookmark> sections = new RangeList<Bookmark>(true);
	final RangeList<Bookmark> tables = new RangeList<Bookmark>(true);
	final RangeList<Bookmark> rows = new RangeList<Bookmark>(true);
	final RangeList<Bookmark> cells = new RangeList<Bookmark>(true);
	public final RangeList<FieldPropertyCollector> fields = new RangeList<FieldPropertyCollector>(true);
	public final RangeList<BookmarkInfo> bookmarkRanges = new RangeList<BookmarkInfo>(true);
	private transient PageEvents events;
	private transient StoryEditor editor;
	/** The stretch changed since the layout last looked. */
	public transient int changedStart = Integer.MAX_VALUE, changedEnd = -1;

	/**
	 * A story of the model; a story that is not cleared starts as one empty paragraph.
	 */
	public ChangeTarget(LoggedDocumentModel model, int index, boolean clear) throws IOException {
		this.model = model;
		this.index = index;
		text = new TextRope(model.storage, "text" + index, true);
		if (!clear) {
			Editor e = getEditor();
			e.appendText("\n");
			e.close();
		}
	}

	public void attach(LoggedDocumentModel model) {
		this.model = model;
	}

	public final LoggedDocumentModel getModel() {
		return model;
	}

	public void destroy() {
		editor = null;
		events = null;
	}

	public final PageEvents getEvents() {
		if (events == null) {
			events = new PageEvents();
		}
		return events;
	}

	/** The builder that appends to this story, as importers fill it. */
	public Editor getEditor() {
		if (editor == null) {
			editor = new StoryEditor(this);
		}
		return editor;
	}

	RangeList<Bookmark> list(TableElementType type) {
		switch (type) {
		case paragraphProperties:
			return paragraphs;
		case sectionProperties:
			return sections;
		case tableProperties:
			return tables;
		case tableRowProperties:
			return rows;
		case cellProperties:
			return cells;
		default:
			return spans;
		}
	}

	/** The story of an entry number in a log record; a store of entries overrides it. */
	ChangeTarget target(int entry) {
		return this;
	}

	void onRangeChanged(int start, int length) {
		changedStart = Math.min(changedStart, start);
		changedEnd = Math.max(changedEnd, start + length);
	}

	// Reading

	@Override
	public final int getLength() {
		return text.length();
	}

	@Override
	public final boolean isEmpty() {
		return getLength() == 0;
	}

	@Override
	public final DocumentInfo getRoot() {
		return model;
	}

	@Override
	public final Object getLock() {
		return this;
	}

	public final CharSequence getText(int offset, int length) {
		return text.getText(offset, length);
	}

	@Override
	public final CharSequence getTextRange(int startOffset, int endOffset) {
		return getText(startOffset, endOffset - startOffset);
	}

	/** The properties in force at a position; for tables, rows and cells the innermost level. */
	@Override
	public final Bookmark getProperties(int position, TableElementType type) {
		List<Bookmark> values = list(type).getNode(position).elements;
		return values.isEmpty() ? null : values.get(values.size() - 1);
	}

	/** The properties of a table level at a position, 1 being the outermost table. */
	@Override
	public final Bookmark getTableElementProperties(int position, int level, TableElementType type) {
		List<Bookmark> values = list(type).getNode(position).elements;
		return level >= 1 && level <= values.size() ? values.get(level - 1) : null;
	}

	@Override
	public final int getTableLevel(int position) {
		return tables.getNode(position).elements.size();
	}

	/** The distance from a position to the end of the properties in force there. */
	@Override
	public final int getRunLength(int position, TableElementType type) {
		return runEnd(list(type), getProperties(position, type), position) - position;
	}

	@Override
	public final int getTableElementLength(int position, int level, TableElementType type) {
		return runEnd(list(type), getTableElementProperties(position, level, type), position) - position;
	}

	/** Where the run of properties in force at a position starts. */
	@Override
	public final int setProperty(int position, TableElementType type) {
		Bookmark value = getProperties(position, type);
		return value == null ? position : list(type).getRun(value, position).runStart;
	}

	@Override
	public final int setRangeProperty(int position, int level, TableElementType type) {
		Bookmark value = getTableElementProperties(position, level, type);
		return value == null ? position : list(type).getRun(value, position).runStart;
	}

	/** Where the paragraph holding a position starts. */
	@Override
	public final int getOffsetOf(int position) {
		return setProperty(position, TableElementType.paragraphProperties);
	}

	/** Whether a field covers a position. */
	@Override
	public final boolean isSet(int position) {
		return cursorAt(position).hasNext();
	}

	private <T extends Serializable> int runEnd(RangeList<T> list, T value, int position) {
		if (value != null) {
			return list.getRun(value, position).runEnd;
		}
		int length = list.runLength(position);
		return length < 0 ? getLength() : position + length;
	}

	@Override
	public final RangeCursor<Bookmark> getParagraphs() {
		return paragraphs.fullIterator();
	}

	/** The bookmarks and comment anchors at a position. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public final ElementCursor<Bookmark> getElements(int position) {
		return (ElementCursor) bookmarkRanges.iterator(position);
	}

	/** The fields around a position, outermost first. */
	@Override
	public final ElementCursor<FieldPropertyCollector> cursorAt(int position) {
		return fields.iterator(position);
	}

	@Override
	public final RangeCursor<FieldPropertyCollector> getSpans() {
		return fields.fullIterator();
	}

	@Override
	public final RangeCursor<FieldPropertyCollector> getRuns(int startOffset, int endOffset) {
		return fields.rangeIterator(startOffset, endOffset);
	}

	/** The stretch a field covers, given a position inside it. */
	@Override
	public final RangeList.Span<FieldPropertyCollector> spanFor(FieldPropertyCollector field, int offset) {
		return fields.getRun(field, offset);
	}

	@Override
	public final RangeCursor<BookmarkInfo> getAnnotations() {
		return bookmarkRanges.fullIterator();
	}

	/** Every bookmark (an annotation with a name in 400) and its stretch. */
	@Override
	public final Collection<RangeList.Span<BookmarkInfo>> getListEntries() {
		return annotationSpans(true);
	}

	/** Every bookmark, and unless namedOnly every comment anchor too, and its stretch. */
	private Collection<RangeList.Span<BookmarkInfo>> annotationSpans(boolean namedOnly) {
		ArrayList<RangeList.Span<BookmarkInfo>> result = new ArrayList<RangeList.Span<BookmarkInfo>>();
		HashMap<BookmarkInfo, Boolean> seen = new HashMap<BookmarkInfo, Boolean>();
		int position;
		RangeCursor<BookmarkInfo> runs = getAnnotations();
		while (runs.hasNext()) {
			position = runs.position();
			@SuppressWarnings("unchecked")
			BoundedElementCursor<BookmarkInfo> values = (BoundedElementCursor<BookmarkInfo>) runs.next();
			while (values.hasNext()) {
				boolean starts = values.hasNextInSource();
				BookmarkInfo value = values.nextElement();
				if (starts && (!namedOnly || value.getProperty(400) != null) && seen.put(value, Boolean.TRUE) == null) {
					result.add(annotationSpan(value, position));
				}
			}
		}
		return result;
	}

	@Override
	public final RangeList.Span<BookmarkInfo> findBookmark(String name) {
		for (RangeList.Span<BookmarkInfo> span : getListEntries()) {
			if (name.equals(span.runValue.getProperty(400, (String) null))) {
				return span;
			}
		}
		return null;
	}

	/** A bookmark's stretch; one that covers no text is a point at its position. */
	private RangeList.Span<BookmarkInfo> annotationSpan(BookmarkInfo value, int position) {
		if (bookmarkRanges.getNode(position).contains(value)) {
			return bookmarkRanges.getRun(value, position);
		}
		RangeList.Span<BookmarkInfo> span = new RangeList.Span<BookmarkInfo>();
		span.runStart = span.runEnd = position;
		span.runValue = value;
		return span;
	}

	// Editing

	private void record(Component change) {
		ComponentGroup transaction = model == null ? null : model.openTransaction;
		if (transaction != null) {
			transaction.components.add(change);
		}
	}

	/** Inserts text; it takes the properties of the text it is put in front of. */
	public final void insertText(int position, String s) {
		if (s.length() == 0) {
			return;
		}
		Span span = text.replaceText(position, s, null);
		Insertion change = new Insertion(span, position, s.length());
		change.shiftLists(true);
		record(change);
		onRangeChanged(position, s.length());
		log(OP_INSERT, position, 0, null, s);
	}

	public final void removeRange(int start, int length) {
		if (length <= 0) {
			return;
		}
		Removal change = new Removal(text.createEdit(start, length, null));
		for (RangeList<?> l : lists()) {
			change.splices.add(l.splice(start, length, null));
		}
		record(change);
		joinParagraphs(start);
		onRangeChanged(start, 0);
		log(OP_REMOVE, start, length, null, null);
	}

	/**
	 * After a paragraph mark was removed, the text before it joins the paragraph after it, which
	 * keeps its properties.
	 */
	private void joinParagraphs(int position) {
		if (position == 0 || position >= getLength() || getText(position - 1, 1).charAt(0) == '\n') {
			return;
		}
		Bookmark before = getProperties(position - 1, TableElementType.paragraphProperties);
		Bookmark after = getProperties(position, TableElementType.paragraphProperties);
		if (before == null || after == null || before == after) {
			return;
		}
		RangeList.Span<Bookmark> head = paragraphs.getRun(before, position - 1);
		RangeList.Span<Bookmark> tail = paragraphs.getRun(after, position);
		record(paragraphs.createReversedEdit(head, this));
		record(paragraphs.createReversedEdit(tail, this));
		record(paragraphs.createRangeEdit(head.runStart, tail.runEnd, after, this));
	}

	/**
	 * Applies properties to a stretch; the class of the set tells which properties they are.
	 * Paragraph, run, section, table, row and cell properties are laid over those in force; a
	 * field or a bookmark is added over the stretch.
	 */
	public final void setProperties(int start, int length, Bookmark props) {
		if (props instanceof FieldPropertyCollector) {
			record(fields.createRangeEdit(start, start + length, (FieldPropertyCollector) props, this));
		} else if (props instanceof BookmarkInfo) {
			record(bookmarkRanges.createRangeEdit(start, start + length, (BookmarkInfo) props, this));
		} else {
			RangeList<Bookmark> list = listFor(props);
			int end = start + length;
			for (int pos = start; pos < end;) {
				pos = replace(list, pos, end, props, true);
			}
		}
		log(OP_SET, start, length, props, null);
	}

	/** Sets the run properties of a stretch to a copy of props, whatever was in force there. */
	public final void replaceProperties(int start, int length, Bookmark props) {
		for (int pos = start; pos < start + length;) {
			pos = replace(spans, pos, start + length, props, false);
		}
		log(OP_REPLACE, start, length, props, null);
	}

	/**
	 * Puts the main story of another model in at a position: its text, paragraph and run
	 * properties, the cells of its outermost tables and its fields. Fonts and styles are matched
	 * by name; a style this document lacks is left out. Returns the length put in.
	 */
	public final int logDocument(LoggedDocumentModel other, int position) {
		ChangeTarget from = other.mainStore;
		int length = from.getLength();
		if (length == 0) {
			return 0;
		}
		insertText(position, from.getText(0, length).toString());
		for (int pos = 0; pos < length;) {
			int end = pos + from.getRunLength(pos, TableElementType.spanProperties);
			replaceProperties(position + pos, end - pos, adopt(other, from.getProperties(pos, TableElementType.spanProperties)));
			pos = end;
		}
		for (int pos = 0; pos < length;) {
			int end = pos + from.getRunLength(pos, TableElementType.paragraphProperties);
			if (from.getText(end - 1, 1).charAt(0) == '\n') {
				setProperties(position + end - 1, adopt(other, from.getProperties(pos, TableElementType.paragraphProperties)));
			}
			pos = end;
		}
		TableElementType[] kinds = { TableElementType.tableProperties, TableElementType.tableRowProperties,
				TableElementType.cellProperties };
		for (TableElementType kind : kinds) {
			for (int pos = 0; pos < length;) {
				Bookmark value = from.getTableElementProperties(pos, 1, kind);
				int end = pos + Math.max(1, from.getTableElementLength(pos, 1, kind));
				if (value != null) {
					setProperties(position + pos, end - pos, value.copy());
				}
				pos = end;
			}
		}
		RangeCursor<FieldPropertyCollector> runs = from.getSpans();
		while (runs.hasNext()) {
			int pos = runs.position();
			@SuppressWarnings("unchecked")
			BoundedElementCursor<FieldPropertyCollector> values = (BoundedElementCursor<FieldPropertyCollector>) runs.next();
			while (values.hasNext()) {
				boolean starts = values.hasNextInSource();
				FieldPropertyCollector field = values.nextElement();
				if (starts) {
					RangeList.Span<FieldPropertyCollector> span = from.fields.getNode(pos).contains(field)
							? from.spanFor(field, pos) : null;
					int end = span == null ? pos : span.runEnd;
					setProperties(position + pos, end - pos, field.copy());
				}
			}
		}
		return length;
	}

	/** A copy of properties of another model, its font and style numbers turned into ours. */
	private Bookmark adopt(LoggedDocumentModel other, Bookmark props) {
		Bookmark result = props == null ? new Bookmark() : props.copy();
		for (int key = 100; key <= 103; key++) {
			DocAttribute font = result.getProperty(key);
			if (font instanceof IntProperty) {
				String name = other.getTextAt(((IntProperty) font).value);
				if (name != null) {
					result.put(key, new IntProperty(model.indexOfName(name), ((IntProperty) font).kind));
				}
			}
		}
		DocAttribute style = result.getProperty(0);
		if (style instanceof CellType) {
			DefinitionEntry entry = other.defaults.getStyle(((CellType) style).value);
			int index = entry == null ? -1 : model.defaults.indexOf(entry.name);
			result.put(0, index < 0 ? null : CellType.of(index));
		}
		return result;
	}

	/** Gives the paragraph whose mark is at a position its own properties. */
	public final void setProperties(int position, Bookmark props) {
		Bookmark old = getProperties(position, TableElementType.paragraphProperties);
		int start = old == null ? position : paragraphs.getRun(old, position).runStart;
		replace(paragraphs, start, position + 1, props, false);
		log(OP_MARK, position, 0, props, null);
	}

	/** Removes a bookmark or comment anchor. */
	public final void removeSpan(RangeList.Span<BookmarkInfo> span) {
		RangeList.Span<BookmarkInfo> current = annotationSpan(span.runValue, span.runStart);
		record(bookmarkRanges.createReversedEdit(current, this));
		log(OP_UNMARK, span.runStart, 0, null, span.runValue.getProperty(400, ""));
	}

	private RangeList<Bookmark> listFor(Bookmark props) {
		if (props instanceof ParagraphPropertyCollector) {
			return paragraphs;
		} else if (props instanceof SectionProperties) {
			return sections;
		} else if (props instanceof TablePropertyCollector) {
			return tables;
		} else if (props instanceof RowPropertyCollector) {
			return rows;
		} else if (props instanceof CellPropertyCollector) {
			return cells;
		}
		return spans;
	}

	/**
	 * Sets the properties of [pos, end) within the run at pos, to props laid over the old ones or
	 * to a copy of props, keeping the old ones on the rest of the run. Returns where it stopped.
	 */
	private int replace(RangeList<Bookmark> list, int pos, int end, Bookmark props, boolean merge) {
		List<Bookmark> values = list.getNode(pos).elements;
		Bookmark old = values.isEmpty() ? null : values.get(0);
		if (old == null) {
			int stop = runEnd(list, null, pos);
			stop = stop <= pos || stop > end ? end : stop;
			record(list.createRangeEdit(pos, stop, props.copy(), this));
			return stop;
		}
		RangeList.Span<Bookmark> run = list.getRun(old, pos);
		int stop = Math.min(end, run.runEnd);
		record(list.createReversedEdit(run, this));
		if (run.runStart < pos) {
			record(list.createRangeEdit(run.runStart, pos, old, this));
		}
		record(list.createRangeEdit(pos, stop, merge ? old.merge(props) : props.copy(), this));
		if (stop < run.runEnd) {
			record(list.createRangeEdit(stop, run.runEnd, old, this));
		}
		return stop;
	}

	@SuppressWarnings("rawtypes")
	private RangeList[] lists() {
		return new RangeList[] { paragraphs, spans, sections, tables, rows, cells, fields, bookmarkRanges };
	}

	/** Inserted text: undoing takes it out of the text and the range lists. */
	private final class Insertion extends Component {
		private final Span span;
		private final int position, length;

		Insertion(Span span, int position, int length) {
			this.span = span;
			this.position = position;
			this.length = length;
		}

		void shiftLists(boolean open) {
			for (RangeList<?> l : lists()) {
				if (open) {
					l.insertGap(position, length);
				} else {
					l.removeRange(position, length);
				}
			}
		}

		@Override
		public void pause() {
			span.pause();
			shiftLists(false);
			onRangeChanged(position, 0);
		}

		@Override
		public void resume() {
			span.resume();
			shiftLists(true);
			onRangeChanged(position, length);
		}

		@Override
		public void destroy() {
			span.destroy();
		}
	}

	/** Removed text with what the range lists held over it. */
	private final class Removal extends Component {
		private final TextRange removed;
		@SuppressWarnings("rawtypes")
		final ArrayList<RangeList.SpliceResult> splices = new ArrayList<RangeList.SpliceResult>();

		Removal(TextRange removed) {
			this.removed = removed;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void pause() {
			removed.pause();
			RangeList<?>[] all = lists();
			for (int i = 0; i < all.length; i++) {
				splices.get(i).writeBack(all[i]);
			}
			onRangeChanged(removed.end, removed.length);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void resume() {
			removed.resume();
			RangeList<?>[] all = lists();
			for (int i = 0; i < all.length; i++) {
				splices.get(i).applyTo(all[i]);
			}
			onRangeChanged(removed.end, 0);
		}

		@Override
		public void destroy() {
			removed.destroy();
			splices.clear();
		}
	}

	// The log

	private void log(int op, int a, int b, Bookmark value, String s) {
		if (model == null || index < 0) {
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(entry);
			out.writeByte(op);
			out.writeInt(a);
			out.writeInt(b);
			out.writeBoolean(s != null);
			if (s != null) {
				out.writeInt(s.length());
				out.writeChars(s);
			}
			out.flush();
			if (value != null) {
				ObjectOutputStream objects = new ObjectOutputStream(bytes);
				objects.writeObject(value);
				objects.flush();
			}
			model.appendRecord(index, bytes.toByteArray(), bytes.size());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Makes the edit of a log record again. */
	public final void apply(byte[] data, int length) throws IOException {
		ByteArrayInputStream bytes = new ByteArrayInputStream(data, 0, length);
		DataInputStream in = new DataInputStream(bytes);
		ChangeTarget story = target(in.readInt());
		int op = in.readByte();
		int a = in.readInt();
		int b = in.readInt();
		String s = null;
		if (in.readBoolean()) {
			char[] chars = new char[in.readInt()];
			for (int i = 0; i < chars.length; i++) {
				chars[i] = in.readChar();
			}
			s = new String(chars);
		}
		Bookmark value = null;
		if (op == OP_SET || op == OP_MARK || op == OP_REPLACE) {
			try {
				value = (Bookmark) new ObjectInputStream(bytes).readObject();
			} catch (ClassNotFoundException e) {
				throw new IOException(e);
			}
		}
		switch (op) {
		case OP_INSERT:
			story.insertText(a, s);
			break;
		case OP_REMOVE:
			story.removeRange(a, b);
			break;
		case OP_SET:
			story.setProperties(a, b, value);
			break;
		case OP_MARK:
			story.setProperties(a, value);
			break;
		case OP_REPLACE:
			story.replaceProperties(a, b, value);
			break;
		case OP_UNMARK:
			for (RangeList.Span<BookmarkInfo> span : story.annotationSpans(false)) {
				if (span.runStart == a && s.equals(span.runValue.getProperty(400, ""))) {
					story.removeSpan(span);
					break;
				}
			}
			break;
		default:
			throw new IOException("Bad log format.");
		}
	}

	/**
	 * Appends a story element by element, as an importer reads it. Properties may be given before
	 * or after the text they are for; each end call closes its element over the text appended
	 * since the element before it ended. Rows and cells open with the first text of a table.
	 */
	public static class StoryEditor implements Editor {
		protected ChangeTarget story;
		private int runStart, paraStart, sectionStart;
		private Bookmark runProps, paraProps, sectionProps;
		private boolean sectionOpen;
		private final Stack<Bookmark[]> levels = new Stack<Bookmark[]>();
		private final Stack<FieldPropertyCollector> openFields = new Stack<FieldPropertyCollector>();
		private final HashMap<Integer, BookmarkInfo> comments = new HashMap<Integer, BookmarkInfo>();

		public StoryEditor(ChangeTarget story) {
			this.story = story;
		}

		/** Goes on in another story, from its end. */
		protected final void switchTo(ChangeTarget next) {
			close();
			story = next;
			runStart = paraStart = sectionStart = next.getLength();
			levels.clear();
			openFields.clear();
		}

		private int end() {
			return story.getLength();
		}

		private static <T extends Serializable> void cover(RangeList<T> list, int start, int end, T value) {
			if (end > start) {
				list.insert(start, value);
				list.assign(end, value);
			}
		}

		@Override
		public final void appendText(CharSequence text) {
			if (text.length() == 0) {
				return;
			}
			if (!sectionOpen) {
				sectionOpen = true;
				PageEvents events = story.events;
				if (events != null && events.listener != null) {
					events.listener.onStart(0);
				}
			}
			openCell();
			story.text.appendText(text);
		}

		@Override
		public final void setRunProperties(Bookmark props) {
			runProps = props;
		}

		@Override
		public final void endRun() {
			cover(story.spans, runStart, end(), runProps != null ? runProps.copy() : new PropertyCollector());
			runStart = end();
			runProps = null;
		}

		@Override
		public final void setParagraphProperties(Bookmark props) {
			paraProps = props;
		}

		@Override
		public final void endParagraph() {
			cover(story.paragraphs, paraStart, end(),
					paraProps != null ? paraProps.copy() : new ParagraphPropertyCollector());
			paraStart = end();
			paraProps = null;
			PageEvents events = story.events;
			if (events != null && events.listener != null) {
				events.listener.onTick();
			}
		}

		@Override
		public final void setSectionProperties(Bookmark props) {
			sectionProps = props;
		}

		@Override
		public final void endSection() {
			cover(story.sections, sectionStart, end(),
					sectionProps != null ? sectionProps.copy() : new SectionProperties());
			sectionStart = end();
			sectionProps = null;
			if (sectionOpen) {
				sectionOpen = false;
				PageEvents events = story.events;
				if (events != null && events.listener != null) {
					events.listener.onEnd(0);
				}
			}
		}

		/** Opens the row and cell of the innermost table when none is open. */
		private void openCell() {
			if (!levels.isEmpty()) {
				Bookmark[] level = levels.peek();
				if (level[1] == null) {
					level[1] = new RowPropertyCollector();
					story.rows.insert(end(), level[1]);
				}
				if (level[2] == null) {
					level[2] = new CellPropertyCollector();
					story.cells.insert(end(), level[2]);
				}
			}
		}

		@Override
		public final void beginTable() {
			openCell();
			Bookmark[] level = { new TablePropertyCollector(), null, null };
			story.tables.insert(end(), level[0]);
			levels.push(level);
		}

		@Override
		public final void setTableProperties(Bookmark props) {
			if (!levels.isEmpty()) {
				props.applyTo(levels.peek()[0]);
			}
		}

		@Override
		public final void setRowProperties(Bookmark props) {
			if (!levels.isEmpty()) {
				Bookmark[] level = levels.peek();
				if (level[1] == null) {
					level[1] = new RowPropertyCollector();
					story.rows.insert(end(), level[1]);
				}
				props.applyTo(level[1]);
			}
		}

		@Override
		public final void setCellProperties(Bookmark props) {
			if (!levels.isEmpty()) {
				openCell();
				props.applyTo(levels.peek()[2]);
			}
		}

		@Override
		public final void endCell() {
			if (!levels.isEmpty() && levels.peek()[2] != null) {
				story.cells.assign(end(), levels.peek()[2]);
				levels.peek()[2] = null;
			}
		}

		@Override
		public final void endRow() {
			if (!levels.isEmpty()) {
				endCell();
				if (levels.peek()[1] != null) {
					story.rows.assign(end(), levels.peek()[1]);
					levels.peek()[1] = null;
				}
			}
		}

		@Override
		public final void endTable() {
			if (!levels.isEmpty()) {
				endRow();
				story.tables.assign(end(), levels.pop()[0]);
			}
		}

		@Override
		public final void startField(FieldPropertyCollector field) {
			story.fields.insert(end(), field);
			openFields.push(field);
		}

		@Override
		public final void endField() {
			if (!openFields.isEmpty()) {
				story.fields.assign(end(), openFields.pop());
			}
		}

		@Override
		public final void startBookmark(BookmarkInfo bookmark) {
			story.bookmarkRanges.insert(end(), bookmark);
		}

		@Override
		public final void endBookmark(BookmarkInfo bookmark) {
			story.bookmarkRanges.assign(end(), bookmark);
		}

		/** Opens the anchor of a comment; 1300 holds the comment's number. */
		@Override
		public final void startComment(int id) {
			BookmarkInfo anchor = new BookmarkInfo();
			anchor.put(1300, CellType.of(id));
			comments.put(id, anchor);
			startBookmark(anchor);
		}

		@Override
		public final void endComment(int id) {
			BookmarkInfo anchor = comments.remove(id);
			if (anchor != null) {
				endBookmark(anchor);
			}
		}

		/** Ends the run, paragraph and section the text appended last is still in. */
		@Override
		public void close() {
			if (end() > runStart) {
				endRun();
			}
			if (end() > paraStart) {
				endParagraph();
			}
			if (end() > sectionStart) {
				endSection();
			}
		}
	}
}

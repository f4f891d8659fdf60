/*
 * Turns a TextStory into p elements, one paragraph per writeParagraph call, which returns the
 * position where the next paragraph starts. Two forward-only cursors, one over field spans and one
 * over annotations, are used up as positions rise, so paragraphs must be written in order after
 * setModel. Runs are cut wherever a span-property run ends or a mark stands, and writeMarks writes
 * the marks at each cut. Bookmark ids, note counters and the shared RevisionCounter keep rising
 * for the writer's whole life.
 */
package com.lanrobex.office.wio.a.b.style;

import com.lanrobex.office.wio.docmodel.TextStory;
import com.lanrobex.office.wio.docmodel.journal.BoundedElementCursor;
import com.lanrobex.office.wio.docmodel.journal.RangeCursor;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.BookmarkInfo;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.FieldPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.wio.docmodel.properties.TableElementType;
import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.wio.vml.WioTags;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.XmlConstants;
import com.lanrobex.office.xml.writer.XmlOutput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * Writes the paragraphs of a story one at a time: the paragraph's properties, then its runs with
 * their properties and text, and the fields, bookmarks, comment anchors, note references, breaks
 * and drawings that stand in it. The story's sections end in the paragraph properties of their
 * last paragraph, but for the story's last section.
 */
public final class TableWriter {
	/** The id of the first note of a notes part, after its two separators. */
	public static final int FIRST_NOTE_ID = 2;
	/**
	 * Name and value of the xml:space="preserve" attribute on t, delText and instrText, so XML
	 * keeps their leading, trailing and repeated spaces.
	 */
	private static final byte[] XML = "xml".getBytes(), SPACE = "space".getBytes(), PRESERVE = "preserve".getBytes();

	private final DocumentSource source;
	/**
	 * One writer reused for every paragraph; setProperties is called on it before each write.
	 */
	private final PPrPart paragraphWriter;
	private TextStory model;
	/** Where the story starts in the store it belongs to. */
	private int startOffset;
	/**
	 * Replaced by setModel. writeMarks advances these cursors, and nextMark only reads them.
	 */
	private RangeCursor<FieldPropertyCollector> fields;
	private RangeCursor<BookmarkInfo> annotations;
	/**
	 * Keyed by identity, so each open bookmark's end writes the id its start got; an entry is
	 * removed once its end is written.
	 */
	private final IdentityHashMap<BookmarkInfo, Integer> bookmarkIds = new IdentityHashMap<BookmarkInfo, Integer>();
	/**
	 * setModel resets none of these, so ids keep counting across stories written by one writer;
	 * bookmark ids start at 0.
	 */
	private int bookmarkCount, footnoteCount, endnoteCount;

	public TableWriter(DocumentSource source, TextStory model) {
		this.source = source;
		this.paragraphWriter = new PPrPart(source);
		// A null model is accepted here, but setModel must run before writeParagraph reads the
		// model and cursors.
		if (model != null) {
			setModel(model);
		}
	}

	public void setModel(TextStory model) {
		this.model = model;
		fields = model.getSpans();
		annotations = model.getAnnotations();
	}

	public void setStartOffset(int offset) {
		startOffset = offset;
	}

	/** Writes the paragraph that starts at position; the position after it. */
	public int writeParagraph(int position, XmlOutput out) throws IOException, ParseException2 {
		int length = model.getLength();
		// The paragraph runs to the end of its paragraph-properties run, at least one position,
		// capped at the story length; end - 1 is the paragraph mark. With position 10, a run
		// length of 5 and a length of 100, end is 15 and the mark is at 14.
		int end = Math.min(length, position + Math.max(1, model.getRunLength(position, TableElementType.paragraphProperties)));
		Bookmark section = null;
		// Section properties are attached only when the section's run ends exactly at this
		// paragraph's end before the story end, so the story's last paragraph never carries them.
		if (end < length) {
			int sectionStart = model.setProperty(position, TableElementType.sectionProperties);
			if (sectionStart + model.getRunLength(sectionStart, TableElementType.sectionProperties) == end) {
				section = model.getProperties(position, TableElementType.sectionProperties);
			}
		}
		out.startElement(WioTags.P);
		// The paragraph mark's own run properties, taken at end - 1, go along with the paragraph
		// properties.
		paragraphWriter.setProperties(model.getProperties(position, TableElementType.paragraphProperties),
				model.getProperties(end - 1, TableElementType.spanProperties), section);
		paragraphWriter.write(out);
		// the runs up to the paragraph mark, split where a mark stands
		for (int start = position; start < end - 1;) {
			writeMarks(start, out);
			// Each run stops at the earliest of its span-run end, the paragraph mark and the next
			// mark, and covers at least one position. From 10, with a span run of 4, a mark at 12
			// and the paragraph mark at 14, the first run is 10 to 12.
			int next = Math.min(end - 1, start + Math.max(1, model.getRunLength(start, TableElementType.spanProperties)));
			next = Math.min(next, nextMark(start));
			writeRun(start, next, out);
			start = next;
		}
		// Marks standing on the paragraph mark are written after the last run, inside the
		// paragraph.
		writeMarks(end - 1, out);
		// Marks just past the last character go in the last paragraph, since no later paragraph
		// reaches that position.
		if (end == length) {
			writeMarks(end, out);
		}
		out.endElement(WioTags.P);
		// Both offsets, this paragraph's end and the story's end, are shifted by startOffset into
		// positions of the containing store.
		source.setOffsets(startOffset + end, startOffset + length);
		return end;
	}

	/**
	 * Only entries strictly after position count. The result is Integer.MAX_VALUE when neither
	 * cursor has one, which leaves the caller's min unchanged.
	 */
	private int nextMark(int position) {
		int next = Integer.MAX_VALUE;
		if (fields.hasNext() && fields.position() > position) {
			next = fields.position();
		}
		if (annotations.hasNext() && annotations.position() > position) {
			next = Math.min(next, annotations.position());
		}
		return next;
	}

	/**
	 * Writes what ends and what starts at position: the ends of fields, bookmarks and comment
	 * ranges first, innermost field first, then the starts.
	 */
	@SuppressWarnings("unchecked")
	private void writeMarks(int position, XmlOutput out) throws IOException {
		List<Object> starts = new ArrayList<Object>(), ends = new ArrayList<Object>(), points = new ArrayList<Object>();
		for (RangeCursor<?> cursor : new RangeCursor<?>[] { fields, annotations }) {
			// Entries before position are passed over unwritten, and the cursors never move back,
			// so calls must come with rising positions.
			while (cursor.hasNext() && cursor.position() < position) {
				cursor.next();
			}
			if (cursor.hasNext() && cursor.position() == position) {
				BoundedElementCursor<Object> values = (BoundedElementCursor<Object>) cursor.next();
				while (values.hasNext()) {
					boolean start = values.hasStart(), end = values.hasEnd();
					Object value = values.nextElement();
					(start && end ? points : start ? starts : ends).add(value);
				}
			}
		}
		Collections.reverse(ends);
		// Ends come before points and points before starts, so a range ending here closes before
		// one beginning here opens.
		for (Object value : ends) {
			writeMark(value, false, out);
		}
		for (Object value : points) {
			writeMark(value, true, out);
			writeMark(value, false, out);
		}
		for (Object value : starts) {
			writeMark(value, true, out);
		}
	}

	private void writeMark(Object value, boolean start, XmlOutput out) throws IOException {
		// A field start writes three runs: a begin fldChar, the instruction from property 700
		// (empty when missing) and a separate fldChar. A field end writes one end fldChar run.
		if (value instanceof FieldPropertyCollector) {
			writeFieldChar(start ? "begin" : "end", out);
			if (start) {
				StringProperty instruction = (StringProperty) ((FieldPropertyCollector) value).getProperty(700);
				out.startElement(WioTags.R);
				out.startElement(WioTags.INSTR_TEXT);
				out.writeAttribute(XML, SPACE, PRESERVE);
				out.writeText(instruction == null ? "" : instruction.value);
				out.endElement();
				out.endElement();
				writeFieldChar("separate", out);
			}
			return;
		}
		BookmarkInfo mark = (BookmarkInfo) value;
		// Property 1300 marks a comment range and gives its id; the range end is followed by a run
		// holding the comment reference.
		CellType comment = (CellType) mark.getProperty(1300);
		if (comment != null) {
			out.startElement(start ? WioTags.COMMENT_RANGE_START : WioTags.COMMENT_RANGE_END);
			out.writeAttribute(WioTags.ID, comment.value);
			out.closeEmptyElement();
			if (!start) {
				out.startElement(WioTags.R);
				out.startElement(WioTags.COMMENT_REFERENCE);
				out.writeAttribute(WioTags.ID, comment.value);
				out.closeEmptyElement();
				out.endElement();
			}
		} else if (mark.getProperty(400) != null) {
			// A start takes the next bookmark number, and an end looks up its start's number. An
			// end whose start was never written gets null and writes nothing, as does a mark with
			// neither 1300 nor 400.
			Integer id = start ? Integer.valueOf(bookmarkCount++) : bookmarkIds.remove(mark);
			if (id == null) {
				return;
			}
			out.startElement(start ? WioTags.BOOKMARK_START : WioTags.BOOKMARK_END);
			out.writeAttribute(WioTags.ID, id.intValue());
			if (start) {
				bookmarkIds.put(mark, id);
				out.writeAttribute(WioTags.NAME, mark.getProperty(400, ""));
			}
			out.closeEmptyElement();
		}
	}

	/**
	 * One run holding an empty fldChar of the given type.
	 */
	private static void writeFieldChar(String type, XmlOutput out) throws IOException {
		out.startElement(WioTags.R);
		out.startElement(WioTags.FLD_CHAR);
		out.writeAttribute(WioTags.FLD_CHAR_TYPE, type);
		out.closeEmptyElement();
		out.endElement();
	}

	/**
	 * A run of one property set: inserted and deleted text in its revision mark, a drawing as VML,
	 * special characters as their elements and the rest as text.
	 */
	private void writeRun(int start, int end, XmlOutput out) throws IOException, ParseException2 {
		Bookmark props = model.getProperties(start, TableElementType.spanProperties);
		VmlDocumentWriter writer = (VmlDocumentWriter) out;
		boolean deleted = props != null && props.getBoolean(131, false);
		// Deleted wins when both 131 and 132 are set. The author and date come from 1810 and 1812
		// for a deletion, or from 1811 and 1813 for an insertion; null props give an untracked
		// run.
		byte[] revision = deleted ? WioTags.DEL : props != null && props.getBoolean(132, false) ? WioTags.INS : null;
		if (revision != null) {
			out.startElement(revision);
			out.writeAttribute(WioTags.ID, RevisionCounter.count++);
			out.writeAttribute(WioTags.AUTHOR, props.getProperty(deleted ? 1810 : 1811, ""));
			String date = props.getProperty(deleted ? 1812 : 1813, (String) null);
			// A missing or empty date leaves the attribute out.
			if (date != null && date.length() > 0) {
				out.writeAttribute(WioTags.DATE, date);
			}
		}
		out.startElement(WioTags.R);
		writer.writeSection(props);
		CellType shape = props == null ? null : (CellType) props.getProperty(139);
		// A non-negative 139 makes the run a pict element drawn from the table at that index, and
		// the run's characters are not written.
		if (shape != null && shape.value >= 0) {
			new WordShapeWriter(WioTags.PICT, source, source.getDocument().getTableAt(shape.value)).write(out);
		} else {
			CharSequence text = model.getTextRange(start, end);
			StringBuilder plain = new StringBuilder();
			// Plain characters collect in plain, and each special character flushes them before
			// writing its own empty element, so order is kept: "a\tb" gives t "a", tab, t "b".
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				byte[] tag = null, type = null;
				int id = 0;
				switch (c) {
				case '\t':
					tag = WioTags.TAB;
					break;
				case '\ue002':
					tag = WioTags.BR;
					break;
				case '\ue000':
					tag = WioTags.BR;
					type = WioTags.PAGE;
					break;
				case '\ue001':
					tag = WioTags.BR;
					type = WioTags.COLUMN_BREAK;
					break;
				case '\u2011':
					tag = WioTags.NO_BREAK_HYPHEN;
					break;
				case '\ue009':
				case '\ue00b':
					tag = WioTags.SOFT_HYPHEN;
					break;
				case '\ue004':
					tag = WioTags.FOOTNOTE_REFERENCE;
					// Counted from FIRST_NOTE_ID, separately for footnotes and endnotes: the first
					// footnote gets 2, the next 3.
					id = FIRST_NOTE_ID + footnoteCount++;
					break;
				case '\ue003':
					tag = WioTags.ENDNOTE_REFERENCE;
					id = FIRST_NOTE_ID + endnoteCount++;
					break;
				case '\ue006':
					tag = WioTags.FOOTNOTE_REF;
					break;
				case '\ue007':
					tag = WioTags.ENDNOTE_REF;
					break;
				case '\ue00a':
					tag = WioTags.ANNOTATION_REF;
					break;
				case '\ue005':
				case '\ue008':
					// These two characters are dropped; continue also skips the flush and element
					// below.
					continue;
				default:
					plain.append(c);
					continue;
				}
				writeText(plain, deleted, out);
				out.startElement(tag);
				if (type != null) {
					out.writeAttribute(WioTags.TYPE, type);
				}
				// 0 means no id attribute; note ids start at 2, so they never hit it.
				if (id != 0) {
					out.writeAttribute(WioTags.ID, id);
				}
				out.closeEmptyElement();
			}
			writeText(plain, deleted, out);
		}
		out.endElement(WioTags.R);
		if (revision != null) {
			out.endElement(revision);
		}
	}

	/**
	 * Writes nothing for an empty buffer; otherwise it writes delText for deletions and t
	 * elsewhere, then empties the buffer for reuse.
	 */
	private static void writeText(StringBuilder text, boolean deleted, XmlOutput out) throws IOException {
		if (text.length() > 0) {
			out.startElement(deleted ? WioTags.DEL_TEXT : WioTags.T);
			out.writeAttribute(XML, SPACE, PRESERVE);
			out.writeText(text.toString());
			out.endElement();
			text.setLength(0);
		}
	}
}

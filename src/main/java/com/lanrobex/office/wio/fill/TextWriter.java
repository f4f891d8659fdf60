/*
 * Passes converted text into the Editor document. Plain characters are gathered, up to 512 at a
 * time, and appended as one run. Styled text and pictures are each closed as their own run. While
 * inField is set, characters are added to the top StringFlagHolder instead, and
 * endFieldInstruction turns that text into the instruction of a new field. charCount counts every
 * character output, and pendingCount counts characters added since the last endParagraph.
 * OffsetAdapter maps positions onto the text box stream.
 */
package com.lanrobex.office.wio.fill;

import com.lanrobex.office.error.format.MalformedFormatException;
import com.lanrobex.office.wio.sprm.CharacterProperties;
import com.lanrobex.office.wio.sprm.TextBoxTable;
import com.lanrobex.office.wio.docmodel.Editor;
import com.lanrobex.office.wio.docmodel.journal.SectionStore;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.FieldPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.wio.docmodel.properties.StyleContext;
import com.lanrobex.office.word.render.LayoutItem;

import java.io.IOException;
import java.nio.CharBuffer;
import java.util.Stack;

public final class TextWriter {
	DocumentConverter source;
	SectionStore styleSheet;
	int position;
	CharacterCursor charRuns;
	TextBoxTable stream;
	int charCount;
	int lastOffset;

	Stack<CellRange> cellRanges;
	Stack<StringFlagHolder> flagStack;

	boolean inField;
	Editor document;
	/**
	 * Characters appended since the last endParagraph; addStyledText requires this to be zero.
	 */
	int pendingCount;

	private int bufferLength;
	private char[] charBuffer;

	public TextWriter(DocumentConverter source, int position) {
		this.source = source;
		this.position = position;
		charRuns = source.textReader;
		stream = source.textBoxTexts;
		cellRanges = new Stack<CellRange>();
		flagStack = new Stack<StringFlagHolder>();
		charBuffer = new char[512];
	}

	/**
	 * Flushes first so the buffered characters belong to the run ended here, with props.style
	 * applied when props is given.
	 */
	void endParagraph(CharacterProperties props) {
		flushBuffer();
		if (props != null) {
			this.document.setRunProperties(props.style);
		}
		this.document.endRun();
		pendingCount = 0;
	}

	void flushBuffer() {
		if (bufferLength > 0) {
			document.appendText(CharBuffer.wrap(charBuffer, 0, bufferLength));
		}
		// Resets the length even when nothing was pending.
		bufferLength = 0;
	}

	void addStyledText(String text, CharacterProperties props) {
		// Fails when plain characters are still pending, so it belongs right after endParagraph.
		if (pendingCount != 0) {
			throw new AssertionError();
		}
		charCount += text.length();

		// A missing style is replaced in props itself. A copy then receives property 126, so
		// props.style keeps its own values.
		if (props.style == null) {
			props.style = new PropertyCollector();
		}
		PropertyCollector node = (PropertyCollector) props.style.copy();
		node.setProperty(126, BooleanProperty.TRUE);
		document.setRunProperties(node);
		document.appendText(text);
		document.endRun();
	}

	void appendChar(char c) throws IOException {
		if (!inField) {
			charBuffer[bufferLength] = c;
			bufferLength++;
			// Flushing at 512 keeps the next index inside charBuffer.
			if (bufferLength == 512) {
				flushBuffer();
			}
			pendingCount++;
		} else {
			// A field character without an open holder is treated as malformed input.
			if (flagStack.empty()) {
				throw new MalformedFormatException();
			}
			StringFlagHolder flag = flagStack.peek();
			flag.text = flag.text + c;
		}

		charCount++;
	}

	void insertPicture(CharacterProperties props) throws IOException {
		int pictureIndex = props.pictureOffset;
		// An offset of -1 means no picture. A shape that converts to null writes nothing and
		// leaves charCount unchanged.
		if (pictureIndex != -1) {
			InlineShapeConverter converter = new InlineShapeConverter(
					this.source.objectStream, pictureIndex, this.source);
			LayoutItem shape = converter.getContent();
			if (shape != null) {
				int shapeIndex = source.getDocument().addShape(shape);

				PropertyCollector node = new PropertyCollector();
				if (props.style != null) {
					node = (PropertyCollector) props.style.copy();
				}
				node.setProperty(139, CellType.fromIndex(shapeIndex));
				charCount++;
				document.setRunProperties(node);
				// The picture takes up one private-use character that carries the shape index in
				// property 139.
				document.appendText("\ue001");
				document.endRun();
			}
		}
	}

	void endFieldInstruction(CharacterProperties props) {
		inField = false;
		FieldPropertyCollector set = new FieldPropertyCollector();
		// The holder is only peeked, not popped, so it stays on flagStack after being marked
		// enabled.
		StringFlagHolder holder = flagStack.peek();
		holder.enabled = true;
		set.put(700, new StringProperty(holder.text));
		// A picture offset, when present, is added to the field as entry 2.
		if (props != null && props.pictureOffset != -1) {
			set.put(
					2,
					new StyleContext(SprmResult.KIND_FIRST, props.pictureOffset, 0));
		}
		document.startField(set);
	}

	/**
	 * Shifts every position down by offset before forwarding to the stream. For example, with
	 * offset 100, startRange(130) seeks 30.
	 */
	final class OffsetAdapter implements RangeHandler {
		int offset;

		public OffsetAdapter(int aOffset) {
			offset = aOffset;
		}

		@Override
		public final void startRange(int aOffset) {
			stream.seekTo(aOffset - offset);
		}

		@Override
		public final void endRange(int aOffset) {
			stream.advanceTo(aOffset - offset);
		}

		@Override
		public final void finish() throws IOException {
		}

		@Override
		public final boolean accepts(int position) {
			return stream.isCurrent(position - offset);
		}
	}
}

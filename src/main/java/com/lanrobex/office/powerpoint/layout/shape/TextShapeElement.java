/*
 * Holds a shape's text as one TextTree plus two run lists, paragraphs and spans, each run a start,
 * length, properties and level. Only addParagraph writes them, appending in order, so both lists
 * stay sorted by start and cover the text with no gaps. Every TextShape lookup goes through find,
 * which picks the last run starting at or before a position. The loader fills in the text body
 * properties and the list style through the public fields.
 */
package com.lanrobex.office.powerpoint.layout.shape;

import com.lanrobex.office.powerpoint.part.ElementRef;
import com.lanrobex.office.powerpoint.properties2.Bounds;
import com.lanrobex.office.powerpoint.properties2.ParagraphStyle;
import com.lanrobex.office.powerpoint.properties2.PropertySet;
import com.lanrobex.office.powerpoint.properties2.text.PropertyKind;
import com.lanrobex.office.powerpoint.text.TextSequence;
import com.lanrobex.office.powerpoint.text.TextTree;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A shape with an outline and text: the text, its paragraph and span runs, the text body's
 * properties (1901 to 1921) and its own list style.
 */
public final class TextShapeElement extends ShapeElement implements TextShape {
	private final TextTree text;
	private final List<Run> paragraphs = new ArrayList<Run>();
	private final List<Run> spans = new ArrayList<Run>();
	public PropertySet textProperties = new PropertySet();
	public Bounds textBody = new Bounds();

	public TextShapeElement(ElementRef ref, String name) {
		super(ref, name);
		try {
			// The constructor declares IOException, so it is rethrown unchecked to keep this
			// constructor free of a throws clause.
			text = new TextTree(null, false);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Adds a paragraph: its text (without the paragraph mark, which is added before every
	 * paragraph but the first), its level and properties, and its spans' lengths and properties.
	 */
	public final void addParagraph(int level, ParagraphStyle properties, List<String> spanTexts,
			List<ParagraphStyle> spanProperties) {
		int start = text.length();
		if (!paragraphs.isEmpty()) {
			// The mark joins the previous paragraph and its last span. For "ab" then "c", the text
			// becomes "ab\rc", with paragraph runs (0,3) and (3,1).
			text.append("\r");
			Run last = spans.isEmpty() ? null : spans.get(spans.size() - 1);
			if (last != null)
				last.length++;
			paragraphs.get(paragraphs.size() - 1).length++;
			start++;
		}
		Run paragraph = new Run(start, 0, properties, level);
		for (int i = 0; i < spanTexts.size(); i++) {
			String span = spanTexts.get(i);
			// An empty span is dropped when others exist, so a paragraph gets no zero-length span
			// runs among its real ones.
			if (span.isEmpty() && spanTexts.size() > 1)
				continue;
			if (!span.isEmpty())
				text.append(span);
			// Each span starts where the paragraph's text so far ends, since paragraph.length
			// grows with every span added.
			spans.add(new Run(start + paragraph.length, span.length(), spanProperties.get(i), level));
			paragraph.length += span.length();
		}
		// If no span run starts in this paragraph, a zero-length one is added at its start.
		// Lookups in an empty paragraph then find its own properties, not the previous
		// paragraph's.
		if (spans.isEmpty() || spans.get(spans.size() - 1).start < start)
			spans.add(new Run(start, 0, spanTexts.isEmpty() ? new ParagraphStyle() : spanProperties.get(0), level));
		paragraphs.add(paragraph);
	}

	public final PropertySet getTextProperties() {
		return textProperties;
	}

	public final Bounds getTextBody() {
		return textBody;
	}

	@Override
	public final TextSequence getText() {
		return text;
	}

	private List<Run> runs(PropertyKind kind) {
		return kind == PropertyKind.ParagraphProperties ? paragraphs : spans;
	}

	/**
	 * This is a linear scan that relies on runs being sorted by start. A position before the first
	 * run still gets that first run, and when runs share a start the later one wins.
	 */
	private Run find(int position, PropertyKind kind) {
		List<Run> runs = runs(kind);
		Run found = runs.isEmpty() ? null : runs.get(0);
		for (Run run : runs) {
			if (run.start > position)
				break;
			found = run;
		}
		return found;
	}

	@Override
	public final int findStart(int position, PropertyKind kind) {
		Run run = find(position, kind);
		return run == null ? 0 : run.start;
	}

	@Override
	public final int getLength(int start, PropertyKind kind) {
		// The length is that of the whole run holding the position, not what remains after it.
		Run run = find(start, kind);
		return run == null ? 0 : run.length;
	}

	@Override
	public final ParagraphStyle getProperties(int position, PropertyKind kind) {
		Run run = find(position, kind);
		return run == null ? null : run.properties;
	}

	@Override
	public final int getLevel(int position) {
		Run run = find(position, PropertyKind.ParagraphProperties);
		return run == null ? 0 : run.level;
	}

	@Override
	public final int getParagraphCount() {
		return paragraphs.size();
	}

	private static final class Run implements java.io.Serializable {
		final int start;
		int length;
		final ParagraphStyle properties;
		final int level;

		Run(int start, int length, ParagraphStyle properties, int level) {
			this.start = start;
			this.length = length;
			this.properties = properties;
			this.level = level;
		}
	}
}

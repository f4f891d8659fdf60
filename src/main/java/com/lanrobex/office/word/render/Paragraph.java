/*
 * A text range [start, end) carrying paragraph formatting. Most getters return raw fields, while
 * the indent, spacing and margin getters convert stored units to pixels or inches through
 * UnitConverter. Which line-spacing getter is valid depends on lineSpacingRule. setStart shifts
 * the whole range instead of moving only its start.
 */
package com.lanrobex.office.word.render;

import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.format.UnitConverter;
import com.lanrobex.office.word.drawing2.layout.ParagraphLayout;

public class Paragraph extends RangeSpan {
	/**
	 * Field initializers run before the constructor body, so ParagraphLayout receives this
	 * paragraph while both offsets are still 0.
	 */
	public final ParagraphLayout layoutHelper = new ParagraphLayout(this);

	private int startOffset;
	private int endOffset;

	public Paragraph(int start, int end) {
		this.startOffset = start;
		this.endOffset = end;
	}

	public enum Alignment {
		LEFT, CENTER, RIGHT, BOTH, DISTRIBUTE
	}

	public enum LineSpacingRule {
		FIXED, MULTIPLIER
	}

	/** The paragraph's own property set. */
	public Bookmark properties;
	public Alignment alignment;
	/**
	 * -1 marks "not in a list", but the field defaults to 0, so hasListIndex is true until someone
	 * stores -1.
	 */
	public int listIndex;
	protected int[] tabStops;
	protected TextStyle docStyle;
	protected int listLevel;
	protected int leftIndent;
	protected int rightIndent;
	protected int firstLineIndent;
	protected int spaceBefore;
	protected int spaceAfter;
	protected LineSpacingRule lineSpacingRule;
	protected int lineSpacingValue;

	public final boolean hasListIndex() {
		return this.listIndex != -1;
	}

	public final int getListIndex() {
		return this.listIndex;
	}

	public final int getListLevel() {
		return this.listLevel;
	}

	public final int[] getTabStops() {
		return this.tabStops;
	}

	public final TextStyle getDocStyle() {
		return this.docStyle;
	}

	public final int getLeftIndentPx() {
		// Converts spaceBefore, and getRightIndentPx converts spaceAfter, both with
		// indentToPixels.
		return UnitConverter.indentToPixels(this.spaceBefore);
	}

	public final int getRightIndentPx() {
		return UnitConverter.indentToPixels(this.spaceAfter);
	}

	public final LineSpacingRule getLineSpacingRule() {
		return this.lineSpacingRule;
	}

	public final float getLineSpacingMultiplier() {
		// A null rule also fails here, with the message ending in "null"; check getLineSpacingRule
		// first.
		if (this.lineSpacingRule != LineSpacingRule.MULTIPLIER) {
			throw new UnsupportedOperationException("wrong line spacing rule: " + this.lineSpacingRule);
		}
		return UnitConverter.toInches(this.lineSpacingValue);
	}

	public final int getLineSpacingFixed() {
		// Only valid under FIXED; the raw value goes through columnWidthToPixels.
		if (this.lineSpacingRule != LineSpacingRule.FIXED) {
			throw new UnsupportedOperationException("wrong line spacing rule: " + this.lineSpacingRule);
		}
		return UnitConverter.columnWidthToPixels(this.lineSpacingValue);
	}

	public final int getLeftPx() {
		// The left, right and first-line values all use rowHeightToPixels.
		return UnitConverter.rowHeightToPixels(this.leftIndent);
	}

	public final int getRightPx() {
		return UnitConverter.rowHeightToPixels(this.rightIndent);
	}

	public final int getFirstLinePx() {
		return UnitConverter.rowHeightToPixels(this.firstLineIndent);
	}

	@Override
	public final int getStart() {
		return this.startOffset;
	}

	@Override
	public final int getEnd() {
		return this.endOffset;
	}

	@Override
	public final void setStart(int start) {
		// Adds the argument to both ends, so the length is kept: 10..20 with setStart(5) becomes
		// 15..25.
		this.startOffset += start;
		this.endOffset += start;
	}

	public final Alignment getAlignment() {
		return this.alignment;
	}

	/** True when both paragraphs have the same properties. */
	public final boolean hasSameFormatting(Paragraph other) {
		// False whenever this paragraph has no properties, even if the other has none either; it
		// relies on isSameAs to compare against the other's set.
		return properties != null && properties.isSameAs(other.properties);
	}
}

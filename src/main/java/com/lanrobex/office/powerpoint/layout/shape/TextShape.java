package com.lanrobex.office.powerpoint.layout.shape;

import com.lanrobex.office.powerpoint.properties2.ParagraphStyle;
import com.lanrobex.office.powerpoint.properties2.text.PropertyKind;
import com.lanrobex.office.powerpoint.text.TextSequence;

/**
 * A shape with text, kept as paragraph runs and span runs over the text. Every paragraph but the
 * last ends with a '\r' that belongs to it.
 */
public interface TextShape {
	TextSequence getText();

	/** The start of the run of the kind that holds the position. */
	int findStart(int position, PropertyKind kind);

	/** The length of the run of the kind that starts at the position. */
	int getLength(int start, PropertyKind kind);

	/** The properties of the run of the kind that holds the position. */
	ParagraphStyle getProperties(int position, PropertyKind kind);

	/** The indent level (0 to 4) of the paragraph that holds the position. */
	int getLevel(int position);

	int getParagraphCount();
}

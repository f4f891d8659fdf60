package com.lanrobex.office.wio.docx.reader.parts;

import com.lanrobex.office.wordprocessing.drawing.Inline;

/**
 * Takes the inline drawings that an InlineHandler reads.
 */
public interface InlineOwner {
	void addInline(Inline inline);
}

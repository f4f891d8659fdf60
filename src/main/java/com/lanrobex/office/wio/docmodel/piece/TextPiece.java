/*
 * Acts as a view of a run of characters inside a shared buffer, given by a start offset and a
 * length. The narrowing constructors make new views over the same buffer, and the read methods
 * translate piece-relative indices into buffer indices.
 */
package com.lanrobex.office.wio.docmodel.piece;

import com.google.common.base.Preconditions;
import com.lanrobex.office.wio.docmodel.TextBuffer;
import com.lanrobex.office.wio.docmodel.TextSpan;

public final class TextPiece implements TextSpan {
	TextBuffer stream;
	int offset;
	int length;

	public TextPiece(final TextBuffer stream, final int offset, final int length) {
		this.stream = stream;
		this.offset = offset;
		this.length = length;
	}

	/**
	 * Suffix view: for a piece at offset 10 with length 5, an offset of 2 gives offset 12 and
	 * length 3.
	 */
	public TextPiece(final TextPiece p, final int offset) {
		Preconditions.checkPositionIndex(offset, p.length, "TextPiece start offset");
		this.stream = p.stream;
		this.offset = p.offset + offset;
		this.length = p.length - offset;
	}

	/**
	 * Sub-range of len characters starting at offset; len must be positive and must stay within
	 * the piece.
	 */
	public TextPiece(final TextPiece p, final int offset, final int len) {
		Preconditions.checkPositionIndex(offset, p.length, "TextPiece start offset");
		Preconditions.checkArgument(len > 0 && offset + len <= p.length, "length");
		this.stream = p.stream;
		this.offset = p.offset + offset;
		this.length = len;
	}

	@Override
	public final int length() {
		return this.length;
	}

	/**
	 * No bounds check is made; the view simply covers more of the buffer.
	 */
	public final void extend(final int len) {
		this.length += len;
	}

	/**
	 * begin and end are piece-relative, and getText receives a start and a length, not an end.
	 */
	public final String text(final int begin, final int end) {
		Preconditions.checkPositionIndexes(begin, end, this.length);
		return this.stream.getText(this.offset + begin, end - begin);
	}

	@Override
	public final String toString() {
		return this.text(0, this.length);
	}

	/**
	 * Unlike text, charAt and getChars do not check the index against the piece length.
	 */
	public final char charAt(final int index) {
		return this.stream.charAt(this.offset + index);
	}

	public final void getChars(final int begin, final int end, final char[] dest, final int destOffset) {
		this.stream.getChars(this.offset + begin, this.offset + end, dest, destOffset);
	}
}

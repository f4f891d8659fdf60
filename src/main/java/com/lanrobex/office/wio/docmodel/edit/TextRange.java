package com.lanrobex.office.wio.docmodel.edit;

import com.lanrobex.office.tasks.Component;
import com.lanrobex.office.wio.docmodel.piece.TextPiece;
import com.lanrobex.office.wio.docmodel.piece.TextRope;

import java.util.Vector;

/**
 * Text removed from a rope, as an undoable step. end is where the text stood and length its
 * size; pieces are the whole pieces it was cut from, covering [startOffset, endOffset). Pausing
 * puts the text back and resuming removes it again.
 */
public final class TextRange extends Component {
	private final TextRope rope;
	public int end, length;
	public int startOffset, endOffset;
	public final Vector<TextPiece> pieces = new Vector<TextPiece>();

	public TextRange(TextRope rope, int offset, int length) {
		this.rope = rope;
		this.end = offset;
		this.length = length;
	}

	public void addPiece(TextPiece piece) {
		pieces.add(piece);
		endOffset += piece.length();
	}

	/** The parts of the pieces that cover [offset, offset + count). */
	public Vector<TextPiece> slice(int offset, int count) {
		Vector<TextPiece> result = new Vector<TextPiece>();
		int pos = startOffset;
		for (TextPiece p : pieces) {
			int from = Math.max(offset, pos), to = Math.min(offset + count, pos + p.length());
			if (from < to) {
				result.add(new TextPiece(p, from - pos, to - from));
			}
			pos += p.length();
		}
		return result;
	}

	@Override
	public void pause() {
		rope.replace(end, 0, length, slice(end, length));
	}

	@Override
	public void resume() {
		rope.delete(end, length);
	}

	@Override
	public void destroy() {
		pieces.clear();
	}
}

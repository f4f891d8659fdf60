package com.lanrobex.office.wio.docmodel.edit;

import com.lanrobex.office.tasks.Component;
import com.lanrobex.office.wio.docmodel.piece.TextPiece;
import com.lanrobex.office.wio.docmodel.piece.TextRope;

import java.util.Vector;

/**
 * Text inserted into a rope, as an undoable step: pausing takes the text out again and resuming
 * puts it back. Typing at its end makes it longer.
 */
public final class Span extends Component {
	private final TextRope rope;
	public int start, length;
	private Vector<TextPiece> removed;

	public Span(TextRope rope, int start, int length) {
		this.rope = rope;
		this.start = start;
		this.length = length;
	}

	public void extend(int more) {
		length += more;
	}

	@Override
	public void pause() {
		removed = rope.extractRange(start, length).slice(start, length);
	}

	@Override
	public void resume() {
		if (removed != null) {
			rope.replace(start, 0, length, removed);
			removed = null;
		}
	}

	@Override
	public void destroy() {
		removed = null;
	}
}

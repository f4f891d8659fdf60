/*
 * Represents one block of text as a sequence of buffer views, capped at 512 slots. Deleting or
 * inserting locates the piece at a character position, splits it into prefix and suffix views when
 * the position falls inside it, and shifts the offsets of later pieces. head and tail cut new
 * blocks at a position, and split halves a full block; each result has its offsets rebased to
 * start at 0.
 */
package com.lanrobex.office.wio.docmodel.piece;

import com.google.common.base.Preconditions;

public final class TextPieceBlock extends AbstractPieceList<TextPiece> {

	@Override
	protected final TextPiece[] newArray(int capacity) {
		return new TextPiece[capacity];
	}

	@Override
	protected final int capacity() {
		return 512;
	}

	/**
	 * Builds a new block holding the first inclusiveEnd characters: whole pieces before the piece
	 * that holds the last kept character, then that piece cut short. With piece lengths 3 and 4,
	 * head(5) keeps the first piece and 2 characters of the second. Returns null for 0.
	 */
	public final TextPieceBlock head(final int inclusiveEnd) {
		if (inclusiveEnd != 0) {
			final TextPieceBlock recycled = new TextPieceBlock();
			final int i = this.findPieceIndex(inclusiveEnd - 1);
			recycled.ensureCapacity(i + 1);
			for (int j = 1; j < i; ++j) {
				recycled.appendUnchecked(this.pieces[j]);
			}
			final TextPiece p = new TextPiece(this.pieces[i], 0, inclusiveEnd - this.offsets[i - 1]);
			recycled.appendUnchecked(p);
			return recycled;
		}
		return null;
	}

	/**
	 * Builds a block from inclusiveStart to the end, with the first piece trimmed to start there.
	 * With piece lengths 3 and 4, tail(5) gives one 2-character piece. Returns null when the start
	 * is the end of the block.
	 */
	public final TextPieceBlock tail(final int inclusiveStart) {
		if (inclusiveStart != this.length()) {
			final TextPieceBlock recycled = new TextPieceBlock();
			final int i = this.findPieceIndex(inclusiveStart);
			recycled.ensureCapacity(this.count - i + 1);
			final TextPiece p = new TextPiece(this.pieces[i], inclusiveStart - this.offsets[i - 1],
					this.offsets[i] - inclusiveStart);
			recycled.appendUnchecked(p);
			for (int j = i + 1; j < this.count; ++j) {
				recycled.appendUnchecked(this.pieces[j]);
			}
			return recycled;
		}
		return null;
	}

	public final void deleteRange(final int textPos, final int textLength) throws IndexOutOfBoundsException,
			IllegalArgumentException {
		Preconditions.checkPositionIndex(textPos, this.length(), "Start position");
		Preconditions.checkArgument(textLength > 0, "Text length must large than 0.");
		Preconditions.checkArgument(textPos + textLength <= this.length());

		// keepHead is the piece holding the first deleted character; a prefix of it survives only
		// when the deletion does not start at that piece's boundary.
		int keepHead = this.findPieceIndex(textPos);
		final int head_left = this.offsets[keepHead - 1];
		TextPiece piece = null;
		if (textPos > head_left) {
			piece = new TextPiece(this.pieces[keepHead], 0, textPos - head_left);
		}
		TextPiece tail_piece = null;
		final int end = textPos + textLength;
		// keepTail is the piece holding the last deleted character, and the search is skipped when
		// the range runs to the end of the block. A suffix survives when the deletion ends inside
		// that piece.
		final int keepTail = (end >= this.offsets[this.count - 1]) ? (this.count - 1) : this.findPieceIndex(end - 1);
		if (end < this.offsets[keepTail]) {
			tail_piece = new TextPiece(this.pieces[keepTail], end - this.offsets[keepTail - 1]);
		}
		if (keepHead == keepTail && piece != null && tail_piece != null) {
			// The deleted range lies inside a single piece: split it in two.
			this.openGap(keepHead, 1, -textLength);
			this.pieces[keepHead] = piece;
			this.offsets[keepHead] = textPos;
			this.pieces[keepHead + 1] = tail_piece;
			++this.count;
		} else {
			// Slots keepHead..keepTail are touched: the surviving prefix and suffix reuse the
			// first of them, and the rest are squeezed out. E.g. with lengths 3, 4, 3, deleting 6
			// from 2 gives a prefix ending at 2 and a suffix ending at 4; one slot is freed and
			// the total drops from 10 to 4.
			int nPiecesFreed = keepTail - keepHead + 1;
			if (piece != null) {
				this.offsets[keepHead] = textPos;
				this.pieces[keepHead] = piece;
				++keepHead;
				--nPiecesFreed;
			}
			if (tail_piece != null) {
				this.offsets[keepHead] = textPos + tail_piece.length();
				this.pieces[keepHead] = tail_piece;
				--nPiecesFreed;
			}
			this.removeRange(keepTail + 1, nPiecesFreed, textLength);
			this.count -= nPiecesFreed;
		}
	}

	/**
	 * Inserts before the piece at slot i, shifting it and later pieces up and raising their
	 * offsets by the new piece's length. i must be a current slot, so this cannot append.
	 */
	public final void insertPiece(final TextPiece piece, final int i) {
		Preconditions.checkState(!this.isFull(), "MaxFreeSpace empty.");
		Preconditions.checkElementIndex(i, this.count, "Destination");

		this.ensureRoom();
		final int length = piece.length();
		this.openGap(i, 1, length);
		this.offsets[i] = length + this.offsets[i - 1];
		this.pieces[i] = piece;
		++this.count;
	}

	/**
	 * charNum is added to the offsets of every piece after the insertion point, so it must equal
	 * the total length of txt.
	 */
	public final void insertPieces(final int destinationPos, final int charNum, final TextPiece[] txt) {
		Preconditions.checkState(this.freeCapacity() > txt.length, "Free space not enough.");
		int nPiecesToAdd = txt.length;
		TextPiece start = null;
		TextPiece end = null;
		// Inserting at the very end needs no split, so the pieces are simply appended.
		if (destinationPos == this.offsets[this.count - 1]) {
			while (this.freeSlots() < nPiecesToAdd) {
				this.grow();
			}
			for (int i = 0; i < txt.length; ++i) {
				this.appendUnchecked(txt[i]);
			}
			return;
		}
		int i = this.findPieceIndex(destinationPos);
		final int keepHead = i;
		final int head_left = this.offsets[keepHead - 1];
		if (destinationPos > head_left) {
			start = new TextPiece(this.pieces[keepHead], 0, destinationPos - head_left);
			++nPiecesToAdd;
		}
		if (destinationPos < this.offsets[keepHead]) {
			end = new TextPiece(this.pieces[keepHead], destinationPos - head_left);
			++nPiecesToAdd;
		}
		// The split piece's own slot is reused, so one fewer new slot is needed than the number of
		// pieces placed. E.g. inserting into a 10-character piece at 4 places a 4-character
		// prefix, the new pieces and a 6-character suffix.
		while (this.freeSlots() < nPiecesToAdd - 1) {
			this.grow();
		}
		this.openGap(keepHead + 1, nPiecesToAdd - 1, charNum);
		if (start != null) {
			this.offsets[i] = destinationPos;
			this.pieces[i] = start;
			++i;
		}
		for (int j = 0; j < txt.length; ++j) {
			final TextPiece arrayElement = txt[j];
			this.offsets[i] = this.offsets[i - 1] + arrayElement.length();
			this.pieces[i] = arrayElement;
			++i;
		}
		if (end != null) {
			this.offsets[i] = this.offsets[i - 1] + end.length();
			this.pieces[i] = end;
		}
		this.count += nPiecesToAdd - 1;
	}

	/**
	 * Raises only the last running offset; the last piece's own length is not changed here, so it
	 * must grow by the same amount to keep the offsets matching the pieces.
	 */
	public final void extendLast(final int len) {
		final int[] offsets = this.offsets;
		final int count = this.count - 1;
		offsets[count] += len;
	}

	/**
	 * count includes the sentinel, so this means 255 real pieces.
	 */
	public final boolean isHalf() {
		return this.count == 256;
	}

	/**
	 * Only a block at its 512-slot limit can be split. The first half gets pieces 1..255 and the
	 * second gets 256..511, each with offsets rebased to 0.
	 */
	public final TextPieceBlock[] split() {
		Preconditions.checkState(this.count == 512);
		final TextPieceBlock[] blocks = new TextPieceBlock[2];
		final int mid = this.count / 2;
		blocks[0] = new TextPieceBlock(this, 1, mid);
		blocks[1] = new TextPieceBlock(this, mid, this.count);
		return blocks;
	}

	@Override
	public final String toString() {
		final StringBuilder b = new StringBuilder();
		for (int i = 1; i < this.count; ++i) {
			b.append('[');
			// Backslashes are doubled and newlines are written as \n, so each bracketed piece
			// stays on one line.
			b.append(this.pieces[i].toString().replaceAll("\\\\", "\\\\\\\\").replaceAll("\\n", "\\\\n"));
			b.append(']');
		}
		return b.toString();
	}

	// Copies pieces [l, r) of the given block, rebasing their offsets to start at zero.
	private TextPieceBlock(final TextPieceBlock p, final int l, final int r) {
		Preconditions.checkArgument(l > 0);
		Preconditions.checkArgument(r <= p.count);
		// Slot 0 stays the sentinel at 0 and r - l pieces follow; subtracting the end of the piece
		// before l rebases the copied offsets.
		this.allocate(this.roundUp(r - l + 1));
		this.count = r - l + 1;
		System.arraycopy(p.offsets, l, this.offsets, 1, r - l);
		final int baseOffset = p.offsets[l - 1];
		if (baseOffset > 0) {
			for (int i = 1; i < this.count; ++i) {
				final int[] offsets = this.offsets;
				final int n = i;
				offsets[n] -= baseOffset;
			}
		}
		System.arraycopy(p.pieces, l, this.pieces, 1, r - l);
	}

	public TextPieceBlock() {
	}
}

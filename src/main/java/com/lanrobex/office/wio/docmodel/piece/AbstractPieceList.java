/*
 * Keeps an ordered, growable array of text spans alongside a parallel array of running end
 * positions, so that a character position can be mapped to the span holding it by binary search.
 * Subclasses supply the hard slot limit and create the typed arrays. Storage starts at 64 slots
 * and grows in 64-slot steps up to that limit. The gap and removal helpers move entries and adjust
 * offsets but leave count alone, so callers fill the slots and fix count themselves.
 */
package com.lanrobex.office.wio.docmodel.piece;

import com.google.common.base.Preconditions;
import com.lanrobex.util.ArrayUtils;
import com.lanrobex.office.wio.docmodel.TextSpan;

import junit.framework.Assert;

public abstract class AbstractPieceList<T extends TextSpan> implements TextSpan {
	// Slot 0 is a sentinel; offsets[i] is the end position of pieces[i].
	protected T[] pieces;
	/**
	 * Parallel to pieces and holding a running total, so offsets[count-1] is the whole text length
	 * and offsets[0] stays 0.
	 */
	protected int[] offsets;
	/**
	 * Number of used slots including the sentinel: an empty list has count 1, and real pieces
	 * occupy slots 1..count-1.
	 */
	protected int count;

	/**
	 * Rounds up to a multiple of 64, e.g. 65 becomes 128 and 64 stays 64.
	 */
	protected final int roundUp(final int n) {
		return (n + 64 - 1) / 64 * 64;
	}

	protected final void allocate(final int amt) {
		this.pieces = this.newArray(amt);
		this.pieces[0] = null;
		this.offsets = new int[amt];
		this.offsets[0] = 0;
		this.count = 1;
	}

	@Override
	public final int length() {
		return this.offsets[this.count - 1];
	}

	protected final int totalLength() {
		return length();
	}

	/**
	 * Counts unused slots in the arrays as allocated, whereas freeCapacity counts against the
	 * subclass limit.
	 */
	protected final int freeSlots() {
		return this.pieces.length - this.count;
	}

	protected final int freeCapacity() {
		return this.capacity() - this.count;
	}

	protected final boolean isFull() {
		return this.count >= this.capacity();
	}

	protected final void ensureRoom() {
		if (this.count == this.pieces.length) {
			this.grow();
		}
	}

	protected final void grow() {
		this.resize(this.pieces.length + 64);
	}

	/**
	 * Compares against count, not the array length; resize ignores sizes not above the current
	 * length, so this never shrinks.
	 */
	protected final void ensureCapacity(final int pieceCount) {
		if (this.count < pieceCount) {
			this.resize(this.roundUp(pieceCount));
		}
	}

	/**
	 * Only grows: both arrays are copied up to count, and asking for more than capacity() fails
	 * with IllegalArgumentException.
	 */
	private void resize(final int size) {
		if (size > this.pieces.length) {
			Preconditions.checkArgument(size <= this.capacity());
			final T[] newPieces = this.newArray(size);
			System.arraycopy(this.pieces, 0, newPieces, 0, this.count);
			this.pieces = newPieces;
			final int[] newOffsets = new int[size];
			System.arraycopy(this.offsets, 0, newOffsets, 0, this.count);
			this.offsets = newOffsets;
		}
	}

	protected final void add(final T p) {
		this.ensureRoom();
		this.appendUnchecked(p);
	}

	protected final void appendUnchecked(final T p) {
		this.pieces[this.count] = p;
		this.offsets[this.count] = this.offsets[this.count - 1] + p.length();
		++this.count;
	}

	/**
	 * Copies at most as many pieces as the limit still allows, starting at p[begin], and returns
	 * how many were taken so the caller can continue with the rest.
	 */
	protected final int addAll(final T[] p, final int begin, final int allowed) {
		final int len = Math.min(this.freeCapacity(), allowed);
		this.resize(this.count + len);
		for (int i = begin; i < begin + len; ++i) {
			final T piece = p[i];
			this.offsets[this.count] = this.offsets[this.count - 1] + piece.length();
			this.pieces[this.count] = piece;
			++this.count;
		}
		return len;
	}

	// Returns the index of the piece that contains the given text position.
	protected final int findPieceIndex(final int position) {
		Preconditions.checkPositionIndex(position, this.offsets[this.count - 1], "Object position");
		final int i = ArrayUtils.binarySearch(this.offsets, position, 0, this.count);
		// An exact hit means position is the end of piece i, which is the first character of the
		// next piece, so the next index is returned.
		if (this.offsets[i] == position) {
			return i + 1;
		}
		return i;
	}

	protected final T pieceAt(final int inputPosition) {
		return this.pieces[this.findPieceIndex(inputPosition)];
	}

	protected final void shiftOffsets(int fromIndex, final int shift) {
		while (fromIndex < this.count) {
			final int[] offsets = this.offsets;
			final int n = fromIndex;
			offsets[n] += shift;
			++fromIndex;
		}
	}

	/**
	 * Moves the entries from fromIndex to the end down by indices slots, lowering each offset by
	 * lengthRemoved, then clears the vacated top slots; count is left to the caller. An offset
	 * that would go negative raises IllegalArgumentException.
	 */
	protected final void removeRange(int fromIndex, final int indices, final int lengthRemoved) {
		Assert.assertTrue(fromIndex >= 0);
		Assert.assertTrue(fromIndex - indices >= 0);
		while (fromIndex < this.count) {
			this.pieces[fromIndex - indices] = this.pieces[fromIndex];
			final int newLength = this.offsets[fromIndex] - lengthRemoved;
			if (newLength < 0) {
				throw new IllegalArgumentException();
			}
			this.offsets[fromIndex - indices] = newLength;
			++fromIndex;
		}
		for (int i = this.count - indices; i < this.count; ++i) {
			this.pieces[i] = null;
			this.offsets[i] = 0;
		}
	}

	/**
	 * Moves entries fromIndex..count-1 up by indices slots and raises their offsets by
	 * lengthAdded. It walks from the top so that no entry is overwritten before it is copied. The
	 * opened slots keep stale contents, and count is unchanged until the caller fills them.
	 */
	protected final void openGap(final int fromIndex, final int indices, final int lengthAdded) {
		Assert.assertTrue(indices <= this.freeSlots());
		int from = this.count - 1;
		int to = from + indices;
		while (from >= fromIndex) {
			this.pieces[to] = this.pieces[from];
			this.offsets[to] = this.offsets[from] + lengthAdded;
			--from;
			--to;
		}
	}

	protected abstract int capacity();

	/**
	 * Generic arrays cannot be created from T directly, so subclasses create them.
	 */
	protected abstract T[] newArray(final int p0);

	public AbstractPieceList() {
		this.allocate(64);
	}
}

package com.lanrobex.office.powerpoint.text;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkPositionIndex;
import static com.google.common.base.Preconditions.checkPositionIndexes;

import java.io.Serializable;

/**
 * Sequence of characters backed by a storage
 * 
 * 
 */
public final class TextPiece implements Sized, Serializable {
	/**
	 * offset is absolute in the storage; every method index below is relative to the piece start.
	 */
	protected CharStorage storage;
	/**
	 * Offset to storage
	 */
	protected int offset;
	protected int length;

	public TextPiece(CharStorage storage, int offset, int length) {
		this.storage = storage;
		this.offset = offset;
		this.length = length;
	}

	/**
	 * Get char at offset.
	 * 
	 * @throws IndexOutOfBoundsException
	 *             if the offset is out of range
	 */
	public final char charAt(int offset) {
		checkPositionIndex(offset, this.length, "index");
		return storage.charAt(this.offset + offset);
	}

	public final void getChars(int start, int end, char[] dest, int offset) {
		checkPositionIndex(offset, dest.length);
		checkPositionIndexes(start, end, this.length);
		checkArgument((end - start) <= (dest.length - offset));
		storage.getChars(this.offset + start, this.offset + end, dest, offset);
	}

	public final String substring(int start, int end) {
		// Preconditions
		checkPositionIndexes(start, end, this.length);
		// storage.substring takes a length: piece offset 100 with substring(2, 5) reads
		// storage.substring(102, 3).
		return storage.substring(this.offset + start, end - start);
	}

	@Override
	public final int length() {
		return length;
	}

	/**
	 * This is used for append text operation.
	 */

	public final void extend(int delta) {
		// Callers must also update the enclosing block and tree prefix sums by the same delta.
		this.length += delta;
	}

	@Override
	public final String toString() {
		return substring(0, length);
	}
}

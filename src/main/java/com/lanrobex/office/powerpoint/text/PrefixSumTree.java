/*
 * Keeps Sized nodes with running length totals: slot 0 is a null placeholder with sum 0, and
 * sums[i] is the length of nodes 1 through i, so node i covers [sums[i-1], sums[i]). Subclasses
 * pick the array type and growth step; append adds at the end, findIndex maps an offset to its
 * node.
 */
package com.lanrobex.office.powerpoint.text;

import static com.google.common.base.Preconditions.checkPositionIndex;

import com.lanrobex.office.powerpoint.util.ArraySearch;

import java.io.Serializable;

public abstract class PrefixSumTree<T extends Sized> implements Sized, Serializable {

	protected T nodes[];

	protected int sums[];

	protected int count;

	/**
	 * Create an empty PrefixSumTree with 1 slot for placeholder
	 * 
	 */
	@SuppressWarnings("unchecked")
	public PrefixSumTree() {
		nodes = createArray(blockSize());
		nodes[0] = null;
		sums = new int[blockSize()];
		sums[0] = 0;
		count = 1;
	}

	protected abstract T[] createArray(int size);

	/**
	 * @return the blockSize
	 */
	protected abstract int blockSize();

	/**
	 * Get total length
	 */
	@Override
	public int length() {
		return sums[count - 1];
	}

	@SuppressWarnings("unchecked")
	protected final void append(T node) {
		if (count == nodes.length) {
			// Grow
			int newLen = nodes.length + blockSize();
			T[] newPieces = createArray(newLen);
			System.arraycopy(nodes, 0, newPieces, 0, count);
			nodes = newPieces;

			int[] newSums = new int[newLen];
			System.arraycopy(sums, 0, newSums, 0, count);
			sums = newSums;
		}
		nodes[count] = node;
		sums[count] = sums[count - 1] + node.length();
		count++;
	}

	/**
	 * Find index of the node containing the given offset
	 */
	protected final int findIndex(int offset) {
		checkPositionIndex(offset, sums[count - 1]);
		// array already includes placeholder
		int index = ArraySearch.search(sums, offset, 0, count);
		// An offset equal to sums[index] is the first character of the next node: with lengths 3
		// and 4, sums are [0, 3, 7], and if the search lands on sums[1] = 3 for offset 3, node 2
		// is returned.
		return sums[index] == offset ? (index + 1) : index;
	}
}

package com.lanrobex.office.powerpoint.format.binary.records.shape;

/**
 * An id and a short value of an {@link IndexPairList}.
 */
public final class IndexPair {
	public final int id;
	public final short value;

	public IndexPair(int id, short value) {
		this.id = id;
		this.value = value;
	}
}

/*
 * Immutable pair of longs used as a shape property value, with equality and hashing over both
 * fields, but combining second before first.
 */
package com.lanrobex.office.powerpoint.properties.key;

import java.io.Serializable;

public final class LongTuple implements Serializable {

	public static final LongTuple EMPTY = new LongTuple(0, 0);

	public static LongTuple of(long a, long b) {
		return new LongTuple(a, b);
	}

	public final long first;
	public final long second;

	private LongTuple(long a, long b) {
		this.first = a;
		this.second = b;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Second is mixed in first, so (1, 2) hashes to 31*(31+2)+1 = 1024, while LongPair (1, 2)
		// gives 994.
		result = prime * result + (int) (second ^ (second >>> 32));
		result = prime * result + (int) (first ^ (first >>> 32));
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match is required, so a LongPair never equals a LongTuple.
		if (getClass() != obj.getClass())
			return false;
		LongTuple other = (LongTuple) obj;
		if (second != other.second)
			return false;
		if (first != other.first)
			return false;
		return true;
	}

	@Override
	public final String toString() {
		return "(" + first + ", " + second + ")";
	}

}

/*
 * Immutable pair of longs used as a shape property value, compared and hashed by both fields, so
 * equal pairs work as map keys.
 */
package com.lanrobex.office.powerpoint.properties.key;

import java.io.Serializable;

public final class LongPair implements Serializable {

	public static final LongPair EMPTY = new LongPair(0, 0);

	public static LongPair of(long a, long b) {
		return new LongPair(a, b);
	}

	public final long first;
	public final long second;

	private LongPair(long a, long b) {
		this.first = a;
		this.second = b;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each long is folded to an int by xoring its high and low halves; for (1, 2) this gives
		// 31*(31+1)+2 = 994.
		result = prime * result + (int) (first ^ (first >>> 32));
		result = prime * result + (int) (second ^ (second >>> 32));
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because getClass is compared, a LongTuple with the same fields is never equal to a
		// LongPair.
		if (getClass() != obj.getClass())
			return false;
		LongPair other = (LongPair) obj;
		if (first != other.first)
			return false;
		if (second != other.second)
			return false;
		return true;
	}

	@Override
	public final String toString() {
		return "(" + first + ", " + second + ")";
	}

}

/*
 * An int-valued property whose values 0 to 255 share cached instances, while other values get a
 * new object on each call. Every static factory name routes through of, so all of them share that
 * caching. Two values match only when their classes are exactly the same and their ints are equal.
 * equals delegates to that comparison, and hashCode is the int itself.
 */
package com.lanrobex.office.wio.docmodel.properties;

/**
 * An int-valued property: an index, a code, a size or an enumerated value.
 */
public class CellType extends DocAttribute {
	/**
	 * The static block fills every slot. DEFAULT must stay after it, where SMALL[0] is already
	 * set.
	 */
	private static final CellType[] SMALL = new CellType[256];
	static {
		for (int i = 0; i < SMALL.length; i++) {
			SMALL[i] = new CellType(i);
		}
	}

	public static final CellType DEFAULT = SMALL[0];
	public static final CellType EMPTY = DEFAULT;

	public final int value;

	public CellType(int value) {
		this.value = value;
	}

	/** Small values share one instance each. */
	public static CellType of(int value) {
		// For example, of(5) returns the cached SMALL[5], but of(256) and of(-1) each build a
		// fresh object, so == works only inside 0..255.
		return value >= 0 && value < SMALL.length ? SMALL[value] : new CellType(value);
	}

	public static CellType valueOf(int value) {
		return of(value);
	}

	public static CellType fromValue(int value) {
		return of(value);
	}

	public static CellType fromIndex(int value) {
		return of(value);
	}

	public static CellType fromInt(int value) {
		return of(value);
	}

	public static CellType fromCode(int value) {
		return of(value);
	}

	public static CellType fromImageId(int value) {
		return of(value);
	}

	public static CellType forIndex(int value) {
		return of(value);
	}

	public static CellType forStyle(int value) {
		return of(value);
	}

	public CellType copy() throws CloneNotSupportedException {
		return this;
	}

	public CellType copyValue() throws CloneNotSupportedException {
		return copy();
	}

	@Override
	public boolean isSameAs(DocAttribute other) {
		// The class test keeps CellType(3) from matching CnfStyle(3), because each subclass is a
		// distinct kind.
		return other instanceof CellType && other.getClass() == getClass() && ((CellType) other).value == value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DocAttribute && isSameAs((DocAttribute) o);
	}

	@Override
	public int hashCode() {
		// Equal objects always share value, so this agrees with equals.
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}

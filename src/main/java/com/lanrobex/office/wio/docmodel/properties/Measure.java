package com.lanrobex.office.wio.docmodel.properties;

/**
 * A length with its unit: 1 fiftieths of a percent, 2 twips, 3 EMU, 4 points. Other units do
 * not convert.
 */
public final class Measure extends DocAttribute {
	public static final int PERCENT = 1, TWIPS = 2, EMU = 3, POINTS = 4;
	public static final Measure DEFAULT = new Measure(TWIPS, 0);

	public final int unit;
	public final long value;

	public Measure(int unit, long value) {
		this.unit = unit;
		this.value = value;
	}

	public static Measure of(int unit, long value) {
		return new Measure(unit, value);
	}

	public static Measure create(int unit, long value) {
		return of(unit, value);
	}

	/** EMU in one unit of the given kind, or 0 for a unit that does not convert. */
	private static double emuPer(int unit) {
		switch (unit) {
		case TWIPS:
			return 635;
		case EMU:
			return 1;
		case POINTS:
			return 12700;
		default:
			return 0;
		}
	}

	/** The value in the given unit; unchanged when either unit does not convert. */
	public double getValue(int target) {
		double from = emuPer(unit), to = emuPer(target);
		return from == 0 || to == 0 ? value : value * from / to;
	}

	public double convertTo(int target) {
		return getValue(target);
	}

	public double convert(int target) {
		return getValue(target);
	}

	public double toUnit(int target) {
		return getValue(target);
	}

	public Measure copy() {
		return this;
	}

	@Override
	public boolean isSameAs(DocAttribute other) {
		return other instanceof Measure && ((Measure) other).unit == unit && ((Measure) other).value == value;
	}

	@Override
	public String toString() {
		return value + "@" + unit;
	}
}

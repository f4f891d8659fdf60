/*
 * A colour held as an ARGB int plus an automatic flag. Only AUTO, and copies made from it, have
 * the flag set. fromIndex maps Word's index codes 1..16 onto a fixed palette, and getIndex maps
 * any colour back to the nearest palette entry. isSameAs compares rgb and the flag but not the
 * class, so a ThemeColorSpec matches a plain ColorSpec with the same ARGB.
 */
package com.lanrobex.office.wio.docmodel.properties;

/**
 * A colour property: an ARGB value, or automatic (AUTO alone). Word's sixteen index colours
 * (highlight and binary colour codes 1 to 16) map onto it through fromIndex.
 */
public class ColorSpec extends DocAttribute {
	/** Index colours 1..16; index 0 is automatic. */
	private static final int[] PALETTE = { 0xFF000000, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFF00FF, 0xFFFF0000,
			0xFFFFFF00, 0xFFFFFFFF, 0xFF000080, 0xFF008080, 0xFF008000, 0xFF800080, 0xFF800000, 0xFF808000,
			0xFF808080, 0xFFC0C0C0 };

	/**
	 * AUTO's rgb is -1, the same bits as WHITE's 0xFFFFFFFF; only the auto flag tells them apart
	 * in isSameAs.
	 */
	public static final ColorSpec AUTO = new ColorSpec(-1, true);
	public static final ColorSpec NONE = AUTO;
	public static final ColorSpec DEFAULT = AUTO;
	/**
	 * Each constant is a separate instance, so compare colours with isSameAs, not ==.
	 */
	public static final ColorSpec BLACK = fromIndex(1), BLUE = fromIndex(2), CYAN = fromIndex(3),
			GREEN = fromIndex(4), MAGENTA = fromIndex(5), RED = fromIndex(6), YELLOW = fromIndex(7),
			WHITE = fromIndex(8), DARK_BLUE = fromIndex(9), DARK_CYAN = fromIndex(10), DARK_GREEN = fromIndex(11),
			DARK_MAGENTA = fromIndex(12), DARK_RED = fromIndex(13), DARK_YELLOW = fromIndex(14),
			DARK_GRAY = fromIndex(15), LIGHT_GRAY = fromIndex(16);

	public final int rgb;
	public final boolean auto;

	public ColorSpec(int argb) {
		this(argb, false);
	}

	private ColorSpec(int argb, boolean auto) {
		this.rgb = argb;
		this.auto = auto;
	}

	public ColorSpec(ColorSpec other) {
		this(other.rgb, other.auto);
	}

	public static ColorSpec of(int argb) {
		return new ColorSpec(argb);
	}

	public static ColorSpec valueOf(int argb) {
		return of(argb);
	}

	public static ColorSpec fromRgb(int argb) {
		return of(argb);
	}

	/** The index colour, or AUTO for 0 and codes outside 1..16. */
	public static ColorSpec fromIndex(int index) {
		// fromIndex(6) gives PALETTE[5], 0xFFFF0000; fromIndex(0) and fromIndex(17) both give
		// AUTO.
		return index >= 1 && index <= PALETTE.length ? new ColorSpec(PALETTE[index - 1]) : AUTO;
	}

	public static ColorSpec fromCode(int index) {
		return fromIndex(index);
	}

	public final int getColor() {
		return rgb;
	}

	public final int getRgb() {
		return rgb;
	}

	/** The nearest index colour, 0 for automatic. */
	public final int getIndex() {
		if (auto) {
			return 0;
		}
		// The first palette entry always beats Long.MAX_VALUE, so this starting value is replaced.
		int best = 1;
		long bestDistance = Long.MAX_VALUE;
		for (int i = 0; i < PALETTE.length; i++) {
			long d = 0;
			// Sums the squared differences of the three low bytes, ignoring alpha. Each term is at
			// most 65025, so the sum fits easily.
			for (int shift = 0; shift < 24; shift += 8) {
				int diff = (rgb >> shift & 0xFF) - (PALETTE[i] >> shift & 0xFF);
				d += diff * diff;
			}
			// A strict less-than keeps the lower index on ties. For example, 0xFFFE0000 is at
			// distance 1 from 0xFFFF0000, so the result is 6.
			if (d < bestDistance) {
				bestDistance = d;
				best = i + 1;
			}
		}
		return best;
	}

	@Override
	public boolean isSameAs(DocAttribute other) {
		return other instanceof ColorSpec && ((ColorSpec) other).rgb == rgb && ((ColorSpec) other).auto == auto;
	}

	@Override
	public String toString() {
		// Prints hex without leading zeros, alpha included.
		return auto ? "auto" : Integer.toHexString(rgb);
	}
}

/*
 * Holds character formatting as integers keyed by PropertyKey, where a missing key means the
 * attribute is unset. Values arrive through setProperty and setFlag, or in bulk from a TextStyle
 * through loadFrom. The boolean queries read them back and fall back to a caller default or to
 * false when a key is absent. toRunProperties hands them on as a PropertyCollector that holds only
 * the keys present, and equality and hashing follow the map alone.
 */
package com.lanrobex.office.word.input;

import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ColorSpec;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.format.UnitConverter;
import com.lanrobex.office.word.render.TextStyle;

import java.util.HashMap;
import java.util.Map;

/**
 * An editable list of character properties.
 */
public final class CharacterProperties {

	/**
	 * Booleans are stored as 1 or 0 through toInt; every other value is stored as given, with no
	 * range check.
	 */
	private final Map<PropertyKey, Integer> values = new HashMap<PropertyKey, Integer>();

	/**
	 * Builds a second map with the same entries. The Integer values are immutable, so later
	 * setProperty calls on either instance do not affect the other.
	 */
	public final CharacterProperties copy() {
		CharacterProperties copy = new CharacterProperties();
		for (PropertyKey key : values.keySet()) {
			copy.values.put(key, this.values.get(key));
		}
		return copy;
	}

	/**
	 * With ITALIC present the result is whether its value is above zero, so 1 gives true and 0 or
	 * a negative value gives false; only an absent key returns def.
	 */
	public final boolean isItalic(boolean def) {
		return hasProperty(PropertyKey.ITALIC) ? isPositive(PropertyKey.ITALIC)
				: def;
	}

	public final boolean isBold(boolean def) {
		return hasProperty(PropertyKey.BOLD) ? isPositive(PropertyKey.BOLD)
				: def;
	}

	/**
	 * Tests BASELINE for exactly 1. An absent key yields false whatever def is, as it does in the
	 * subscript, underline and strike queries below.
	 */
	public final boolean isSingleSuperscript(boolean def) {
		if (hasProperty(PropertyKey.BASELINE)) {
			return getProperty(PropertyKey.BASELINE) == 1;
		} else {
			return false;
		}
	}

	public final boolean isSubscript(boolean def) {
		return hasProperty(PropertyKey.BASELINE)
				&& getProperty(PropertyKey.BASELINE) == 2;
	}

	/**
	 * Any UNDERLINE_TYPE value above zero counts as underlined.
	 */
	public final boolean isUnderlined(boolean def) {
		return hasProperty(PropertyKey.UNDERLINE_TYPE)
				&& getProperty(PropertyKey.UNDERLINE_TYPE) > 0;
	}

	public final boolean isSingleStrike(boolean def) {
		if (hasProperty(PropertyKey.STRIKETHROUGH)) {
			return getProperty(PropertyKey.STRIKETHROUGH) == 1;
		} else {
			return false;
		}
	}

	public final boolean isDoubleStrike(boolean def) {
		return hasProperty(PropertyKey.STRIKETHROUGH)
				&& getProperty(PropertyKey.STRIKETHROUGH) == 2;
	}

	public final boolean isSmallCaps(boolean def) {
		return hasProperty(PropertyKey.SMALL_CAPS) ? isPositive(PropertyKey.SMALL_CAPS)
				: def;
	}

	public final boolean isAllCaps(boolean def) {
		return hasProperty(PropertyKey.ALL_CAPS) ? isPositive(PropertyKey.ALL_CAPS)
				: def;
	}

	/**
	 * Only a TEXT_DECORATION of exactly 4 gives true, so any other stored value, including 2,
	 * gives false; def is used only when the key is absent.
	 */
	public final boolean isShadow(boolean def) {
		if (hasProperty(PropertyKey.TEXT_DECORATION)) {
			return getProperty(PropertyKey.TEXT_DECORATION) == 4;
		} else {
			return def;
		}
	}

	public final boolean isEmboss(boolean def) {
		if (hasProperty(PropertyKey.TEXT_DECORATION)) {
			return getProperty(PropertyKey.TEXT_DECORATION) == 2;
		} else {
			return def;
		}
	}

	public final boolean hasProperty(PropertyKey key) {
		return values.containsKey(key);
	}

	public final void setProperty(PropertyKey key, int value) {
		values.put(key, value);
	}

	public final void setFlag(PropertyKey key, boolean value) {
		values.put(key, toInt(value));
	}

	public final void removeProperty(PropertyKey key) {
		values.remove(key);
	}

	/**
	 * The map value is unboxed, so an absent key throws NullPointerException; callers test
	 * hasProperty first, as every query here does.
	 */
	public final int getProperty(PropertyKey key) {
		return values.get(key);
	}

	/**
	 * Same unboxing rule as getProperty: the key must be present.
	 */
	public final boolean isPositive(PropertyKey key) {
		return values.get(key) > 0;
	}

	/**
	 * Copies the properties from the given style.
	 */
	public final void loadFrom(TextStyle style) {
		// All thirteen PropertyKey values are written below, so after this call every key is
		// present and earlier entries are overwritten. The font size is converted from half-points
		// to pixels and rounded to an int.
		int size = Math.round(UnitConverter.halfPointsToPixels(style.getFontSize()));
		values.put(PropertyKey.FONT_SIZE, size);
		values.put(PropertyKey.FONT_ID, style.getFontIndex());
		values.put(PropertyKey.BOLD, toInt(style.isBold()));
		values.put(PropertyKey.ITALIC, toInt(style.isItalic()));
		values.put(PropertyKey.UNDERLINE_TYPE, style.getIndent());
		values.put(PropertyKey.UNDERLINE_COLOR, style.getSpacingAfter());

		// The first true test wins: isSmallCaps gives 1 even when isSuperScript is also true, and
		// neither gives 0.
		int baseline = 0;
		if (style.isSmallCaps()) {
			baseline = 1;
		} else if (style.isSuperScript()) {
			baseline = 2;
		}
		values.put(PropertyKey.BASELINE, baseline);
		values.put(PropertyKey.TEXT_COLOR, style.getColor());
		values.put(PropertyKey.BACK_COLOR, style.getBackgroundColor());
		values.put(PropertyKey.STRIKETHROUGH, style.getUnderlineType());
		values.put(PropertyKey.SMALL_CAPS, toInt(style.isEmbossed()));
		values.put(PropertyKey.ALL_CAPS, toInt(style.isShadow()));

		// Same precedence here: isHiddenText gives 4 before isStrikethrough is consulted, and
		// neither gives 0.
		int decoration = 0;
		if (style.isHiddenText()) {
			decoration = 4;
		} else if (style.isStrikethrough()) {
			decoration = 2;
		}
		values.put(PropertyKey.TEXT_DECORATION, decoration);
	}

	/**
	 * Builds run properties keyed by run property id; the color value
	 * -16777217 stands for the automatic color.
	 */
	public final PropertyCollector toRunProperties() {
		// Each present key adds one entry under its numeric run property id, and absent keys add
		// nothing. Font size is converted back from pixels to half-points, so a value that came
		// through loadFrom carries its earlier rounding.
		PropertyCollector props = new PropertyCollector();

		if (hasProperty(PropertyKey.FONT_SIZE)) {
			props.put(107, CellType.of(
					UnitConverter.pixelsToHalfPoints(getProperty(PropertyKey.FONT_SIZE))));
		}
		if (hasProperty(PropertyKey.FONT_ID)) {
			props.put(100, CellType.of(getProperty(PropertyKey.FONT_ID)));
		}
		if (hasProperty(PropertyKey.BOLD)) {
			props.put(105, BooleanProperty.of(isPositive(PropertyKey.BOLD)));
		}
		if (hasProperty(PropertyKey.ITALIC)) {
			props.put(104, BooleanProperty.of(isPositive(PropertyKey.ITALIC)));
		}
		if (hasProperty(PropertyKey.BASELINE)) {
			props.put(112, CellType.of(getProperty(PropertyKey.BASELINE)));
		}
		if (hasProperty(PropertyKey.TEXT_COLOR)) {
			int color = getProperty(PropertyKey.TEXT_COLOR);
			props.put(108, color == -16777217 ? ColorSpec.AUTO
					: ColorSpec.of(color));
		}
		if (hasProperty(PropertyKey.BACK_COLOR)) {
			int color = getProperty(PropertyKey.BACK_COLOR);
			props.put(109, color == -16777217 ? ColorSpec.AUTO
					: ColorSpec.of(color));
			// A present BACK_COLOR also writes id 111 with the value 1.
			props.put(111, CellType.of(1));
		}
		if (hasProperty(PropertyKey.STRIKETHROUGH)) {
			props.put(114, CellType.of(getProperty(PropertyKey.STRIKETHROUGH)));
		}
		if (hasProperty(PropertyKey.SMALL_CAPS)) {
			props.put(127, BooleanProperty.of(isPositive(PropertyKey.SMALL_CAPS)));
		}
		if (hasProperty(PropertyKey.ALL_CAPS)) {
			props.put(128, BooleanProperty.of(isPositive(PropertyKey.ALL_CAPS)));
		}
		if (hasProperty(PropertyKey.TEXT_DECORATION)) {
			props.put(115, CellType.of(getProperty(PropertyKey.TEXT_DECORATION)));
		}
		if (hasProperty(PropertyKey.UNDERLINE_TYPE)) {
			props.put(106, CellType.of(getProperty(PropertyKey.UNDERLINE_TYPE)));
			// UNDERLINE_COLOR is emitted only inside this branch, so a color without an
			// UNDERLINE_TYPE is dropped.
			if (hasProperty(PropertyKey.UNDERLINE_COLOR)) {
				int color = getProperty(PropertyKey.UNDERLINE_COLOR);
				props.put(113,
						color == -16777217 ? ColorSpec.AUTO : ColorSpec.of(color));
			}
		}

		return props;
	}

	@Override
	public final int hashCode() {
		// Depends only on the map contents, matching equals.
		int prime = 31;
		int result = 1;
		result = prime * result + ((values == null) ? 0 : values.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Equal only for the same class with equal maps; a key stored as 0 differs from an absent
		// key.
		if (getClass() != obj.getClass())
			return false;
		CharacterProperties other = (CharacterProperties) obj;
		if (values == null) {
			if (other.values != null)
				return false;
		} else if (!values.equals(other.values))
			return false;
		return true;
	}

	private static int toInt(boolean value) {
		return value ? 1 : 0;
	}

	public enum PropertyKey {
		FONT_SIZE, FONT_ID, BOLD, ITALIC, BASELINE, TEXT_COLOR, BACK_COLOR, STRIKETHROUGH, SMALL_CAPS, ALL_CAPS, TEXT_DECORATION, UNDERLINE_TYPE, UNDERLINE_COLOR,
	}

}

package com.lanrobex.office.powerpoint.loader.stage;

import com.lanrobex.office.powerpoint.format.binary.records.shape.LevelSet;
import com.lanrobex.office.powerpoint.format.binary.records.shape.LevelStyle;
import com.lanrobex.office.powerpoint.format.binary.records.slide.ColorSchemeAtom;
import com.lanrobex.office.powerpoint.layout.LayoutContext.ColorSlot;
import com.lanrobex.office.powerpoint.properties2.BooleanValue;
import com.lanrobex.office.powerpoint.properties2.ColorValue;
import com.lanrobex.office.powerpoint.properties2.EnumProperty;
import com.lanrobex.office.powerpoint.properties2.NamedProperties;
import com.lanrobex.office.powerpoint.properties2.ParagraphStyle;
import com.lanrobex.office.powerpoint.properties2.PropertySet;
import com.lanrobex.office.powerpoint.properties2.PropertyValues;
import com.lanrobex.office.powerpoint.properties2.StringValue;
import com.lanrobex.office.powerpoint.properties2.text.UnderlineStyleHolder.UnderlineStyle;

import java.util.Map;

/**
 * Turns the character properties of the binary format into character properties: 101 bold, 102
 * italic, 103 underline, 105 size (hundredths of a point), 106 colour, 107 font, 108 baseline
 * offset (thousandths of a percent).
 */
public final class LevelTextBuilder {
	/** The scheme slots of the binary format's colour indexes 0 to 7. */
	static final ColorSlot[] SCHEME = {ColorSlot.Background1, ColorSlot.Text1, ColorSlot.Dark1, ColorSlot.Text2,
			ColorSlot.Light1, ColorSlot.Accent1, ColorSlot.Hyperlink, ColorSlot.HyperlinkFollowed};

	private final Map<Integer, PropertySet> fonts;

	public LevelTextBuilder(Map<Integer, PropertySet> fonts, ColorSchemeAtom colorScheme) {
		this.fonts = fonts;
	}

	/**
	 * The character properties of one level; the other sets are not consulted, as the text
	 * contexts look up what a level leaves unset.
	 */
	public ParagraphStyle build(int level, int textClass, LevelStyle style, LevelSet master, LevelSet master2,
			LevelSet other) {
		ParagraphStyle result = new ParagraphStyle();
		if (style != null)
			apply(style, result);
		return result;
	}

	/**
	 * Adds the character properties that the style gives to the target.
	 */
	public final void apply(LevelStyle style, ParagraphStyle target) {
		int bits = style.get(0, 0);
		if (style.has(0))
			target.put(101, BooleanValue.of((bits & 1) != 0));
		if (style.has(1))
			target.put(102, BooleanValue.of((bits & 2) != 0));
		if (style.has(2))
			target.put(103, EnumProperty.of((bits & 4) != 0 ? UnderlineStyle.SINGLE : UnderlineStyle.NONE));
		if (style.has(LevelStyle.CF_FONT)) {
			PropertySet font = fonts != null ? fonts.get(style.get(LevelStyle.CF_FONT, 0)) : null;
			if (font != null && font.get(1701) instanceof NamedProperties)
				target.put(107, new StringValue(((NamedProperties) font.get(1701)).name));
		}
		if (style.has(LevelStyle.CF_SIZE))
			target.put(105, PropertyValues.of(style.get(LevelStyle.CF_SIZE, 18) * 100));
		if (style.has(LevelStyle.CF_COLOR))
			target.put(106, toColor(style.get(LevelStyle.CF_COLOR, 0)));
		if (style.has(LevelStyle.CF_POSITION))
			target.put(108, PropertyValues.of(style.get(LevelStyle.CF_POSITION, 0) * 1000));
	}

	/**
	 * A colour of the binary format: red, green, blue and an index byte, 0 to 7 for a scheme
	 * colour, 0xFE for the red, green and blue given.
	 */
	static ColorValue toColor(int value) {
		int index = value >>> 24;
		if (index < SCHEME.length)
			return ColorValue.fromSchemeColor(SCHEME[index]);
		return ColorValue.fromArgb(0xff000000 | (value & 0xff) << 16 | (value & 0xff00) | (value >> 16) & 0xff);
	}
}

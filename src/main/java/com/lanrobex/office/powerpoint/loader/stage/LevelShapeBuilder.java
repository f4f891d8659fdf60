package com.lanrobex.office.powerpoint.loader.stage;

import com.lanrobex.office.powerpoint.format.binary.records.shape.LevelSet;
import com.lanrobex.office.powerpoint.format.binary.records.shape.LevelStyle;
import com.lanrobex.office.powerpoint.format.binary.records.slide.ColorSchemeAtom;
import com.lanrobex.office.powerpoint.properties2.BooleanValue;
import com.lanrobex.office.powerpoint.properties2.NamedProperties;
import com.lanrobex.office.powerpoint.properties2.ParagraphStyle;
import com.lanrobex.office.powerpoint.properties2.PropertySet;
import com.lanrobex.office.powerpoint.properties2.PropertyValues;
import com.lanrobex.office.powerpoint.properties2.StringValue;

import java.util.Map;

/**
 * Turns the paragraph properties of the binary format into paragraph properties: 201 alignment
 * (0 left, 1 centre, 2 right, 3 justified), 202 left margin and 203 first-line indent (EMU),
 * 204 line spacing, 205 space before and 206 after (thousandths of a percent of the line, or
 * negative hundredths of a point), 207 bullet, 208 its character, 209 its font, 210 its colour,
 * 211 its size (thousandths of a percent of the text).
 */
public final class LevelShapeBuilder {
	private final Map<Integer, PropertySet> fonts;

	public LevelShapeBuilder(Map<Integer, PropertySet> fonts, ColorSchemeAtom colorScheme) {
		this.fonts = fonts;
	}

	/**
	 * The paragraph properties of one level; the other sets are not consulted, as the text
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
	 * Adds the paragraph properties that the style gives to the target.
	 */
	public final void apply(LevelStyle style, ParagraphStyle target) {
		if (style.has(0))
			target.put(207, BooleanValue.of((style.get(0, 0) & 1) != 0));
		if (style.has(LevelStyle.PF_BULLET_CHAR))
			target.put(208, new StringValue(String.valueOf((char) style.get(LevelStyle.PF_BULLET_CHAR, 0x2022))));
		if (style.has(LevelStyle.PF_BULLET_FONT)) {
			PropertySet font = fonts != null ? fonts.get(style.get(LevelStyle.PF_BULLET_FONT, 0)) : null;
			if (font != null && font.get(1701) instanceof NamedProperties)
				target.put(209, new StringValue(((NamedProperties) font.get(1701)).name));
		}
		if (style.has(LevelStyle.PF_BULLET_COLOR))
			target.put(210, LevelTextBuilder.toColor(style.get(LevelStyle.PF_BULLET_COLOR, 0)));
		if (style.has(LevelStyle.PF_BULLET_SIZE) && style.get(LevelStyle.PF_BULLET_SIZE, 100) > 0)
			target.put(211, PropertyValues.of(style.get(LevelStyle.PF_BULLET_SIZE, 100) * 1000));
		if (style.has(LevelStyle.PF_ALIGN))
			target.put(201, PropertyValues.of(style.get(LevelStyle.PF_ALIGN, 0)));
		int[] spacing = {LevelStyle.PF_LINE_SPACING, LevelStyle.PF_SPACE_BEFORE, LevelStyle.PF_SPACE_AFTER};
		for (int i = 0; i < spacing.length; i++) {
			if (style.has(spacing[i])) {
				int value = style.get(spacing[i], 0);
				// Percentages of the line; negative values are master units, 576 an inch.
				target.put(204 + i, PropertyValues.of(value >= 0 ? value * 1000 : Math.round(value * 12.5f)));
			}
		}
		if (style.has(LevelStyle.PF_LEFT_MARGIN))
			target.put(202, PropertyValues.of(Math.round(style.get(LevelStyle.PF_LEFT_MARGIN, 0) * 1587.5f)));
		if (style.has(LevelStyle.PF_INDENT) && style.has(LevelStyle.PF_LEFT_MARGIN))
			target.put(203, PropertyValues.of(Math.round((style.get(LevelStyle.PF_INDENT, 0)
					- style.get(LevelStyle.PF_LEFT_MARGIN, 0)) * 1587.5f)));
	}
}

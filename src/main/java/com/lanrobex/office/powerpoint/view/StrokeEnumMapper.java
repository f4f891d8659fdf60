package com.lanrobex.office.powerpoint.view;

import com.lanrobex.office.powerpoint.properties2.types.LineProperties.LineCapStyle;
import com.lanrobex.office.powerpoint.properties2.types.LineProperties.LineJoinStyle;

/**
 * The tables are cached in static fields without locking, so concurrent first calls may each build
 * one, with the same contents.
 */
public final class StrokeEnumMapper {

	static int[] capStyles;
	static int[] joinStyles;

	// Maps each cap style's ordinal to a switch case number, built on first use.
	static int[] capStyleTable() {
		int[] table = StrokeEnumMapper.capStyles;
		if (table == null) {
			table = new int[LineCapStyle.values().length];
			try {
				// A constant missing at run time throws NoSuchFieldError and leaves its slot 0,
				// which matches no case number.
				table[LineCapStyle.Flat.ordinal()] = 1;
			} catch (NoSuchFieldError ignored) {}
			try {
				table[LineCapStyle.Round.ordinal()] = 2;
			} catch (NoSuchFieldError ignored) {}
			try {
				table[LineCapStyle.Square.ordinal()] = 3;
			} catch (NoSuchFieldError ignored) {}
			StrokeEnumMapper.capStyles = table;
		}
		return table;
	}

	// Maps each join style's ordinal to a switch case number, built on first use.
	static int[] joinStyleTable() {
		int[] table = StrokeEnumMapper.joinStyles;
		if (table == null) {
			table = new int[LineJoinStyle.values().length];
			try {
				table[LineJoinStyle.Bevel.ordinal()] = 2;
			} catch (NoSuchFieldError ignored) {}
			try {
				table[LineJoinStyle.Miter.ordinal()] = 3;
			} catch (NoSuchFieldError ignored) {}
			try {
				table[LineJoinStyle.Round.ordinal()] = 1;
			} catch (NoSuchFieldError ignored) {}
			StrokeEnumMapper.joinStyles = table;
		}
		return table;
	}
}

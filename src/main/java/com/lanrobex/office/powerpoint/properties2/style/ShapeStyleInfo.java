package com.lanrobex.office.powerpoint.properties2.style;

import com.lanrobex.office.powerpoint.layout.LayoutContext;

/**
 * The text style of a chart part, each value given or its default.
 */
public interface ShapeStyleInfo {
	/** The opacity, 100000 for opaque. */
	int getAlphaValue();

	/** The colour, scheme colours taken as black. */
	int getFill();

	/** The latin typeface, or null. */
	String getLineFill();

	/** The east asian typeface, or null. */
	String getTitleFill();

	/** Bold. */
	boolean getShadowFlag();

	/** The colour, scheme colours resolved in the context. */
	int getFillFor(LayoutContext context);

	/** The size in EMU. */
	int getWidthValue();

	/** Italic. */
	boolean getLineFlag();

	/** Underlined. */
	boolean getFlagFor(LayoutContext context);
}

package com.lanrobex.office.wio.docmodel.geometry.types;

/**
 * Fill kinds, told apart by whether one color, two colors or a preset set defines them.
 */
public enum FillStyle {
	/** One color */
	OneColor,
	/** Two colors */
	TwoColors,
	/** Preset colors */
	PresetColors;

}

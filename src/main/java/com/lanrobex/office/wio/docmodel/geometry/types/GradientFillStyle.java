package com.lanrobex.office.wio.docmodel.geometry.types;

/**
 * Colours of a gradient: one colour to a shade, two colours, or a preset list.
 */
public enum GradientFillStyle {
	OneColor, TwoColors, PresetColors
}

package com.lanrobex.office.wio.docmodel.geometry.types;

/**
 * How a fill repeats past its bounds.
 */
public enum TileMode {
	Clamp, REPEAT, MIRROR
}

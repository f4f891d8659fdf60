/*
 * Immutable holder; the constructor stores each channel unchecked against 0..255.
 */
package com.lanrobex.office.wio.docmodel.color;

/**
 * A colour as three 0..255 channels.
 */
public final class RgbTriple {
	public final int red, green, blue;

	public RgbTriple(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
}

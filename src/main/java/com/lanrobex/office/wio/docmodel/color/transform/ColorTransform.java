package com.lanrobex.office.wio.docmodel.color.transform;

import android.graphics.Color;

import com.lanrobex.office.wio.docmodel.color.ColorConverter;
import com.lanrobex.office.wio.docmodel.color.HslColor;
import com.lanrobex.office.wio.docmodel.color.RgbTriple;

import java.io.Serializable;

/**
 * One step of a colour's transform list. Amounts are in thousandths of a percent (100000 is
 * 100%) and angles in 60000ths of a degree, as DrawingML writes them.
 */
public abstract class ColorTransform implements Serializable, Cloneable {
	public final int value;

	protected ColorTransform(int value) {
		this.value = value;
	}

	/** Transforms a packed ARGB colour. */
	public abstract int apply(int argb);

	public ColorTransform copy() throws CloneNotSupportedException {
		return (ColorTransform) clone();
	}

	protected final float fraction() {
		return value / 100000f;
	}

	protected static int clamp(float c) {
		return c < 0 ? 0 : c > 255 ? 255 : Math.round(c);
	}

	/** Applies op to each of the red, green and blue channels. */
	protected static int mapChannels(int argb, ChannelOp op) {
		return Color.argb(Color.alpha(argb), clamp(op.apply(Color.red(argb))), clamp(op.apply(Color.green(argb))),
				clamp(op.apply(Color.blue(argb))));
	}

	/** Replaces the 8-bit channel at shift with value. */
	protected static int channel(int argb, int value, int shift) {
		return argb & ~(0xFF << shift) | value << shift;
	}

	protected interface ChannelOp {
		float apply(int channel);
	}

	/** Converts to HSL (hue in degrees, saturation and luminance 0..255), edits it and converts back. */
	protected static int mapHsl(int argb, HslOp op) {
		HslColor hsl = ColorConverter.rgbToHsl(new RgbTriple(Color.red(argb), Color.green(argb), Color.blue(argb)));
		op.apply(hsl);
		RgbTriple rgb = ColorConverter.hslToRgb(hsl);
		return Color.argb(Color.alpha(argb), rgb.red, rgb.green, rgb.blue);
	}

	protected interface HslOp {
		void apply(HslColor hsl);
	}
}

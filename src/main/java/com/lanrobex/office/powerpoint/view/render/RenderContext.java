package com.lanrobex.office.powerpoint.view.render;

import android.graphics.Typeface;

import com.lanrobex.office.DocumentContext;
import com.lanrobex.office.powerpoint.properties2.context.TextContext;

/**
 * How slides are drawn on a device: its density (dots an inch) and the zoom, which together turn
 * EMU (914400 an inch) and points into pixels; and the fonts of the presentation drawn.
 */
public class RenderContext {
	private final float dpi;
	private float scale = 1;
	private final CanvasState canvasState = new CanvasState();
	/** The session's fonts (the bundled ones among them), null for the system's only. */
	public DocumentContext fonts;
	/** The presentation's default text style, in which the text of every shape ends. */
	public TextContext textDefaults;

	public RenderContext(float dpi) {
		this.dpi = dpi;
	}

	public final float getDpi() {
		return dpi;
	}

	public final float getScale() {
		return scale;
	}

	public final void setScale(float scale) {
		this.scale = scale;
	}

	/** EMU to pixels. */
	public final float toPixels(long emu) {
		return emu * dpi * scale / 914400f;
	}

	/** A line width in EMU to pixels, at least one pixel. */
	public final float toPixelWidth(int emu) {
		return Math.max(1, toPixels(emu));
	}

	public final float toPixelLength(int emu) {
		return toPixels(emu);
	}

	/** Hundredths of a point to pixels. */
	public final float toTextPixels(int hundredthsOfPoint) {
		return hundredthsOfPoint / 100f * dpi * scale / 72f;
	}

	/** EMU to pixels at the current zoom. */
	public final float toScaled(long emu) {
		return toPixels(emu);
	}

	/** EMU to pixels without zoom. */
	public final float toActual(long emu) {
		return emu * dpi / 914400f;
	}

	/** The typeface of a font family. */
	public final Typeface getTypeface(String family) {
		return fonts != null ? fonts.getTypeface(family) : Typeface.create(family, Typeface.NORMAL);
	}

	/** The text state that runs are drawn with. */
	public final CanvasState getCanvasState() {
		return canvasState;
	}

	/** The scale metafiles are decoded at. */
	public final float getDecodeParams() {
		return scale;
	}
}

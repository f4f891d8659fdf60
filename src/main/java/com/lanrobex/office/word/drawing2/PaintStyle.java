package com.lanrobex.office.word.drawing2;

import android.text.TextPaint;

/**
 * A text paint that also carries visibility, fill mode, underline and spacing; it is always
 * anti-aliased.
 */
public final class PaintStyle extends TextPaint {

	public boolean visible;

	public int fillMode;

	public boolean underlined;

	public int spacing;

	/** Page colour drawn behind the text; -1 for the plain page. */
	public int bgColor = -1;

	public PaintStyle() {
		super(TextPaint.ANTI_ALIAS_FLAG);
	}
}

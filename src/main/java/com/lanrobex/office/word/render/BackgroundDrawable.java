/*
 * Painter for the document background, built around a WordView2 and the shared Defaults instance.
 * On each draw it resets and reconfigures its own Paint and queries Defaults.
 */
package com.lanrobex.office.word.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lanrobex.office.defaults.Defaults;
import com.lanrobex.office.defaults.Sentinel;
import com.lanrobex.office.word.drawing2.Painter;
import com.lanrobex.office.word.input.WordView2;

public final class BackgroundDrawable extends Painter {

	private WordView2 model;
	private Paint paint;
	private Defaults defaultStyle;

	public BackgroundDrawable(Context context, WordView2 model) {
		// Captures Defaults.INSTANCE as it stands before initialize() runs on the next line.
		this.defaultStyle = Defaults.INSTANCE;
		Defaults.initialize();
		this.paint = new Paint();
		this.model = model;
	}

	@Override
	public final void draw(Canvas canvas) {
		Defaults.isEnabled();
		Sentinel sentinel = Sentinel.INSTANCE;
		// Resets the paint first so settings left by an earlier draw do not carry over, then turns
		// anti-aliasing on.
		this.paint.reset();
		this.paint.setAntiAlias(true);
		Defaults defaults = Defaults.INSTANCE;
		Defaults.getZeroInt();
	}
}

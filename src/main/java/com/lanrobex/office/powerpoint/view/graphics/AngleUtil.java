package com.lanrobex.office.powerpoint.view.graphics;

import android.view.View;

import com.lanrobex.office.powerpoint.view.render.RenderContext;

/**
 * The render context of a view: the density of the screen it is on.
 */
public final class AngleUtil extends RenderContext {
	public AngleUtil(View view) {
		super(view.getResources().getDisplayMetrics().densityDpi);
	}
}

/*
 * Converts between screen pixels, twips, spreadsheet units and points using the display's metrics
 * scaled by a zoom percentage that starts at 75.
 */
package com.lanrobex.office.excel.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DensityConverter
{
	private DisplayMetrics metrics;
	private float scaledDensity;
	private float densityDpi;

	public DensityConverter(Context context)
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		scaledDensity = metrics.scaledDensity;
		densityDpi = metrics.densityDpi;
		setZoomPercent(75);
	}

	public final int pixelsToTwips(int px)
	{
		// At scaledDensity 2 and 75% zoom (1.5), 30 px becomes 15 / 1.5 = 10 units, times 20 = 200
		// twips; twipsToPixels reverses this: (200 + 10) / 20 = 10 units, doubled and scaled to 30
		// px.
		return (int) ((px >> 1) / scaledDensity) * 20;
	}

	public final int unitsToPixels(int units)
	{
		return (int) ((units << 1) * scaledDensity);
	}

	public final int twipsToPixels(int twips)
	{
		return unitsToPixels((twips + 10) / 20);
	}

	/** A font size in points as pixels at the current zoom. */
	public final float pointsToPixels(float points)
	{
		return points * densityDpi / 72f;
	}

	public final void setZoomPercent(int p)
	{
		// Both values are always recomputed from the metrics captured at construction, so repeated
		// zoom changes do not compound.
		scaledDensity = metrics.scaledDensity * p / 100f;
		densityDpi = metrics.densityDpi * (p / 100f);
	}
}

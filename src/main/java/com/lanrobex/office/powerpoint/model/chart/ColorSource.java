package com.lanrobex.office.powerpoint.model.chart;

import com.lanrobex.office.powerpoint.styleref.ColorRef;
import com.lanrobex.office.powerpoint.styleref.FontRef;

/**
 * The colours of a chart style: fill references for the chart's background and its series, line
 * references for its axes, gridlines and series lines. A series is given by its index among all
 * the chart's series.
 */
public interface ColorSource {
	FontRef getBackgroundFill();

	/** The axis line. */
	ColorRef getTextFill();

	/** The major gridlines. */
	ColorRef getLabelFill();

	/** The minor gridlines. */
	ColorRef getTitleFill();

	ColorRef getAccentFill(int index, int total);

	/** The fill of a series. */
	FontRef getShadeFill(int index, int total);

	FontRef getTintFill(int index, int total);

	/** The line of a series. */
	ColorRef getOutlineFill(int index, int total);
}

package com.lanrobex.office.powerpoint.model.chart.text;

import java.io.Serializable;

/**
 * A run of a chart's rich text.
 */
public final class TextRun implements Serializable {
	public final String text;

	public TextRun(String text) {
		this.text = text;
	}
}

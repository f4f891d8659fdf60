/*
 * One category entry holding text, a format index or a number; hasValue false marks padding.
 */
package com.lanrobex.office.excel.chart;

final class SeriesValue {
	public boolean hasValue = false;
	public int formatIndex = -1;

	public String text = null;
	public double numericValue = 0.0;

	public final void setText(String text)
	{
		this.text = null;
		if (text != null)
			this.text = new String(text);
	}

}

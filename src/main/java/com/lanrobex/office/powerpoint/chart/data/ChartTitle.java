/*
 * Holds a chart title's text source, layout and text styling, and resolves the title string to
 * show. getTitle prefers the first run of richText, then fallbackTitle, then a fixed default
 * string; ChartTitleBuilder carries the same five fields.
 */
package com.lanrobex.office.powerpoint.chart.data;

import com.lanrobex.office.powerpoint.model.chart.text.RichTextBody;
import com.lanrobex.office.powerpoint.model.chart.text.TextRun;
import com.lanrobex.office.powerpoint.properties2.BooleanValue;
import com.lanrobex.office.powerpoint.properties2.ManualLayout;
import com.lanrobex.office.powerpoint.properties2.StyleContainer;

import java.io.Serializable;

public final class ChartTitle {

	public String getTitle() {
		String title;
		if (richText != null) {
			// Any failure while reading the first item, such as an empty body or an item that is
			// not a TextRun, prints the trace and returns the fixed default, not fallbackTitle.
			try {
				title = ((TextRun) richText.getContent().getItem(0)).text;
			} catch (Exception e) {
				e.printStackTrace();
				title = "图表标题";
			}
		} else {
			if (fallbackTitle != null) {
				title = fallbackTitle;
			} else {
				title = "图表标题";
			}
		}
		return title;
	}

	public BooleanValue titleStyle;
	public String fallbackTitle;
	public RichTextBody<Serializable> richText;
	public ManualLayout titleLayout;
	public StyleContainer textProperties;

	public static final class ChartTitleBuilder {
		public BooleanValue titleStyle;
		public ManualLayout titleLayout;
		public String fallbackTitle;
		public RichTextBody<Serializable> richText;
		public StyleContainer textProperties;
	}
}

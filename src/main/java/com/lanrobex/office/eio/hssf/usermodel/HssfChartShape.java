package com.lanrobex.office.eio.hssf.usermodel;

/** The frame of a chart on a sheet; the chart itself is in the sheet's chart list. */
public class HssfChartShape extends HssfSimpleShape {
	public HssfChartShape(HssfShape parent, HssfClientAnchor anchor) {
		super(parent, anchor);
		shapeType = 5;
	}
}

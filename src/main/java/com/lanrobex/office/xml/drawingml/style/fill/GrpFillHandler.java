package com.lanrobex.office.xml.drawingml.style.fill;

/**
 * grpFill: the shape takes its group's fill.
 */
public final class GrpFillHandler extends NoFillHandler {
	public GrpFillHandler(FillSink sink) {
		super(sink, "grpFill", 4);
	}
}

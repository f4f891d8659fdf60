package com.lanrobex.office.wio.docmodel.geometry.types;

/**
 * What a vertical position is measured from.
 */
public enum VerticalRelativeBase {
	Margin, Page, Paragraph, Line, TopMargin, BottomMargin, InsideMargin, OutsideMargin
}

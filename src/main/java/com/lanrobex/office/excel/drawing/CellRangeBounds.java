/*
 * Holds a cell range as start and end row and column, each -1 until set, plus four insets that
 * default to 8.
 */
package com.lanrobex.office.excel.drawing;

public final class CellRangeBounds {

	public short			startRow		= -1;

	public short			startColumn		= -1;

	public short			endRow			= -1;

	public short			endColumn		= -1;

	public short			leftInset		= 8;

	public short			rightInset		= 8;

	public short			topInset		= 8;

	public short			bottomInset		= 8;

}

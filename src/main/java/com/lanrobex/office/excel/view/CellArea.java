/*
 * Plain mutable holder for a rectangular block of cells, given by its first and last row and its
 * first and last column.
 */
package com.lanrobex.office.excel.view;

public final class CellArea
{
	public int topRow, bottomRow;
	public int leftColumn, rightColumn;
	
	public CellArea()
	{
	}
	
	public CellArea(int firstRow, int lastRow, int firstCol, int lastCol)
	{
		this.topRow = firstRow;
		this.bottomRow = lastRow;
		this.leftColumn = firstCol;
		this.rightColumn = lastCol;
	}
}

package com.lanrobex.office.excel.view;

/**
 * Plain holder for four bounds with no checks. The default constructor leaves all of them at 0.
 */
public final class Region2
{
	public int topRow, bottomRow;
	public int leftColumn, rightColumn;
	
	public Region2()
	{
	}
	
	public Region2(int firstRow, int lastRow, int firstCol, int lastCol)
	{
		this.topRow = firstRow;
		this.bottomRow = lastRow;
		this.leftColumn = firstCol;
		this.rightColumn = lastCol;
	}
}

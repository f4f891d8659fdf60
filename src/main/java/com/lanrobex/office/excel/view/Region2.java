package com.lanrobex.office.excel.view;

/**
 * Plain holder for four bounds with no checks. The default constructor leaves all of them at 0.
 */
public final class Region2
{
	public int firstRow, lastRow;
	public int firstCol, lastCol;
	
	public Region2()
	{
	}
	
	public Region2(int firstRow, int lastRow, int firstCol, int lastCol)
	{
		this.firstRow = firstRow;
		this.lastRow = lastRow;
		this.firstCol = firstCol;
		this.lastCol = lastCol;
	}
}

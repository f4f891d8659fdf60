/*
 * Shared -1 markers for a row, column or sheet index that has not been set.
 */
package com.lanrobex.office.excel.shared;

public final class UnsetIndices
{
	public static int unsetRow = -1,
			unsetColumn = -1,
			unsetSheet = -1;
}

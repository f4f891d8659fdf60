/*
 * Single-method callback that passes a chosen CellRef to its implementer.
 */
package com.lanrobex.office.excel.dialog;

import com.lanrobex.office.eio.hssf.model.CellRef;

public interface SelectionCallback {

	public void onSelected(CellRef cell);

}

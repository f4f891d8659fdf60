/*
 * Receives the password entered in the password dialog, stores it in the viewer's password field,
 * then asks the viewer to reopen the workbook.
 */
package com.lanrobex.office.excel;

import com.lanrobex.office.excel.dialog.PasswordDialog;

final class PasswordReopenListener implements PasswordDialog.PasswordListener {
	final ExcelViewer viewer;

	PasswordReopenListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onPasswordEntered(String password) {
		this.viewer.password = password;
		this.viewer.reopenWorkbook();
	}
}

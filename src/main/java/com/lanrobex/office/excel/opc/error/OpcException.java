/*
 * Checked exception that has no message or cause of its own.
 */
package com.lanrobex.office.excel.opc.error;

public final class OpcException extends Exception {

	public OpcException() {
	}

}

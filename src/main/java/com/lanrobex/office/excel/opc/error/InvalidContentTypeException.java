/*
 * Checked exception that ContentType throws for null or whitespace-containing type strings.
 */
package com.lanrobex.office.excel.opc.error;

public final class InvalidContentTypeException extends Exception {

	public InvalidContentTypeException() {
	}

	public InvalidContentTypeException(String s) {
		super(s);
	}
}

/*
 * Supplies the PMGI chunk signature and keeps the first int read after it.
 */
package com.lanrobex.office.chm.parser;

/**
 * QuickRefHeader<br>
 * 
 */
public final class QuickRefHeader {
	private static String signature = "PMGI";
	int refLength;

	public static String getQuickRefSignature() {
		return signature;
	}
}

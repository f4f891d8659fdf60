package com.lanrobex.office.wio.a.b.style;

/**
 * The id of the next revision mark written (pPrChange, sectPrChange...), shared by their writers.
 */
final class RevisionCounter {
	static int count;

	private RevisionCounter() {
	}
}

package com.lanrobex.office.wio.sprm;

/**
 * A labelled range of character positions.
 *
 */
public final class Span {

	/**
	 * the CP for the beginning of the span.
	 */
	public int start;

	/**
	 * the CP for the end of the span.
	 */
	public int end;

	/**
	 * the label for the span.
	 */
	public String label;

}

package com.lanrobex.office.wio.sprm;

/**
 * Bookkeeping for a buffer of written data.
 */

public final class OutputBuffer {

	public int limit;
	public int position;
	public int capacity;

	/**
	 * Constructs an OutputBuffer with an initial capacity.
	 */
	public OutputBuffer(int capacity) {

		this.capacity = capacity;
	}
}

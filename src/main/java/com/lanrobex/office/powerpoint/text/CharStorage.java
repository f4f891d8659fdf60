/*
 * Appendable text store with indexed reads, range copies and substrings.
 */
package com.lanrobex.office.powerpoint.text;

import java.io.Serializable;

/**
 * Text storage
 * 
 */
public interface CharStorage extends Sized, Serializable {

	/**
	 * get character at index
	 * 
	 */
	char charAt(int offset);

	void getChars(int start, int end, char[] dest, int offset);

	void append(CharSequence another);
	
	/**
	 * Takes a start and a length, not an end index.
	 */
	String substring(int offset, int length);
}

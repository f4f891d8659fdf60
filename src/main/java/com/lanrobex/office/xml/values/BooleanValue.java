package com.lanrobex.office.xml.values;

import com.lanrobex.office.xml.ParseException2;

/**
 * Stores a boolean value.
 *
 */
public final class BooleanValue extends ValueHolder<Boolean> {

	/**
	 * Parses a string to a boolean value.
	 * 
	 * @param input
	 *            Input string.
	 * @return True if the string is any of 1, true, on; false otherwise.
	 * @throws ParseException2
	 *             Thrown if the string is null.
	 */
	public static boolean parseBoolean(final String input) throws ParseException2 {
		if (input == null) {
			throw new ParseException2();
		} else {
			// Matching is exact and case-sensitive, so "True" or "yes" give false. Unknown input
			// returns false instead of throwing.
			if (input.compareTo("1") == 0 || input.compareTo("true") == 0 || input.compareTo("on") == 0) {
				return true;
			} else if (input.compareTo("0") == 0 || input.compareTo("false") == 0) {
				return false;
			} else if (input.compareTo("off") == 0) {
				return false;
			} else {
				return false;
			}
		}
	}

	public final void setFromString(final String input) throws ParseException2 {
		// An absent attribute counts as true and is flagged as omitted.
		if (input != null) {
			this.setValue(parseBoolean(input));
		} else {
			this.setValue(true);
			this.setFlag(true);
		}
	}
}

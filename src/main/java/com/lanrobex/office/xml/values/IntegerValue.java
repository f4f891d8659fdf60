package com.lanrobex.office.xml.values;

import com.lanrobex.office.xml.ParseException2;

/**
 * Stores an int value.
 *
 */
public final class IntegerValue extends ValueHolder<Integer> {
	
	/**
	 * Constructs a new instance.
	 */
	public IntegerValue() {}
	
	/**
	 * Constructs a new instance.
	 * 
	 * @param input
	 *            Input string which must be null or a valid integer value.
	 * @throws ParseException2
	 *             Thrown if a error occurs while parsing the input.
	 */
	public IntegerValue(final String input) throws ParseException2 {
		setFromString(input);
	}
	
	public final void setFromString(final String input) throws ParseException2 {
		try {
			// Null leaves the value unset and flags it omitted. A malformed number such as "12px"
			// becomes a ParseException2.
			if (input == null) {
				this.setFlag(true);
			} else {
				setValue(new Integer(input));
			}
		} catch (NumberFormatException e) {
			throw new ParseException2(e);
		}
	}
}

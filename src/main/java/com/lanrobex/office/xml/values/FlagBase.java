package com.lanrobex.office.xml.values;

/**
 * A general base class for value holders.
 *
 */
public class FlagBase {
	
	/** Whether this element was omitted. */
	protected boolean flag;

	/**
	 * Gets the omittance flag.
	 * 
	 * @return True if omitted, false otherwise.
	 */
	public final boolean isFlag() {
		// The flag is false by default, so a holder counts as present until a subclass flags it.
		return flag;
	}

	/**
	 * Sets the omittance flag.
	 * 
	 * @param newValue
	 *            New flag value.
	 */
	public final void setFlag(final boolean newValue) {
		flag = newValue;
	}
	
}

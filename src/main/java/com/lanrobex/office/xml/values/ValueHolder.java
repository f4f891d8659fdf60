package com.lanrobex.office.xml.values;

/**
 * Stores a flag and a value for any type.
 * 
 * @param <INTTYPE>
 *            Desired Java type.
 *
 */
public class ValueHolder<INTTYPE> extends FlagBase {
	
	/** Actual value. */
	protected INTTYPE value;
	
	/**
	 * Gets the value.
	 * 
	 * @return Value.
	 */
	public final INTTYPE getValue() {
		// The value is null until set. Use isFlag to tell omission apart from a parsed value.
		return value;
	}
	
	/**
	 * Sets the value.
	 * 
	 * @param newVal
	 *            New value.
	 */
	public final void setValue(final INTTYPE newVal) {
		this.value = newVal;
	}
}

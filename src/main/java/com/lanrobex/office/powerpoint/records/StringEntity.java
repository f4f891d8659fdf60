package com.lanrobex.office.powerpoint.records;

/**
 * Entity whose value is a string.
 *
 */
public final class StringEntity extends Entity<String> {
	/**
	 * The string value; the key identifies it in the store.
	 */
	public String text;
	
	public StringEntity(EntityKey key) {
		super(key);
	}
}

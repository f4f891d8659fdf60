/*
 * A BaseRule with a required flag set by the constructor and a done flag that starts false.
 */
package com.lanrobex.office.xml;

public abstract class FlaggedElement extends BaseRule {
	public boolean done = false;
	public boolean required = false;

	public FlaggedElement(int namespaceIndex, String qName, boolean required) {
		super(namespaceIndex, qName);
		this.required = required;
	}
}

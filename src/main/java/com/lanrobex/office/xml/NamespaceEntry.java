package com.lanrobex.office.xml;

/**
 * A known namespace URI (held in prefix) and the fixed index its declarations get; a table of these
 * ends with a null entry.
 */
public final class NamespaceEntry {
	public final String prefix;
	public final int index;

	public NamespaceEntry(String prefix, int index) {
		this.prefix = prefix;
		this.index = index;
	}
}

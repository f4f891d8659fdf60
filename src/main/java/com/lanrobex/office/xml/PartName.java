package com.lanrobex.office.xml;

/**
 * A name under http://schemas.openxmlformats.org/, such as a relationship type given as
 * "officeDocument/2006/relationships/image".
 */
public final class PartName {
	public static final String BASE = "http://schemas.openxmlformats.org/";

	private final String name;

	public PartName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return BASE + name;
	}
}

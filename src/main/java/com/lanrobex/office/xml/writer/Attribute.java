package com.lanrobex.office.xml.writer;

/**
 * A name and a value; as a namespace, the prefix (without colon) and the URI.
 */
public final class Attribute {
	public final String name;
	public final String value;

	public Attribute(String name, String value) {
		this.name = name;
		this.value = value;
	}
}

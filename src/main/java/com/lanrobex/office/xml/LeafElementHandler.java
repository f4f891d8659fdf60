package com.lanrobex.office.xml;

/**
 * An element read from its attributes or text alone; its children are skipped.
 */
public abstract class LeafElementHandler extends BaseRule {

	public LeafElementHandler(String tagName) {
		super(tagName);
	}

	public LeafElementHandler(int namespaceIndex, String tagName) {
		super(namespaceIndex, tagName);
	}
}

/*
 * Handles a left element with the shared SideElement logic, tagging its record as left.
 */
package com.lanrobex.office.wio.shapes.elements;

/**
 * <b>tag</b>:left
 */
public final class LeftElement extends SideElement {

	public LeftElement(SideListener listener) {
		super(-6, "left");
		if (listener != null) {
			this.listener = listener;
		}
		element.tag = "left";
	}
}

/*
 * Handles a column element with the shared SideElement logic, tagging its record as column.
 */
package com.lanrobex.office.wio.shapes.elements;

/**
 * <b>tag</b>:column
 */
public final class ColumnElement extends SideElement {
	
	public ColumnElement(SideListener listener) {
		super(-6,"column");
		if(listener != null){
			this.listener = listener;
		}
		element.tag = "column";
	}
}

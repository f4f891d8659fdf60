/*
 * Handles a bottom element with the shared SideElement logic, tagging its record as bottom.
 */
package com.lanrobex.office.wio.shapes.elements;

/**
 * <b>tag</b>:bottom
 */
public final class BottomElement extends SideElement {
	
	public BottomElement(SideListener listener) {
		super(-6,"bottom");
		if(listener != null){
			this.listener = listener;
		}
		element.tag = "bottom";
	}
}

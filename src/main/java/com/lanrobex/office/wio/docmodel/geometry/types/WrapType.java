package com.lanrobex.office.wio.docmodel.geometry.types;

/**
 * How text flows around an object. wrapping marks the types that text wraps around. floating marks
 * the types drawn off the text layer. zOrder is -1 for below the text, 1 for above it and 0
 * otherwise.
 */
public enum WrapType {
	/**
	 * Inline with the Text
	 */
	Inline(false, false, 0), 
	
	/**
	 * Regular
	 */
	Square(true, false, 0), 
	
	/**
	 * Tight
	 */
	Tight(true, false, 0), 

	/**
	 * Through
	 */
	Through(true, false, 0), 

	/**
	 * Above and Below
	 */
	TopAndBottom(false, false, 0),

	/**
	 * In Line With Text Below
	 */
	LineInTextBelow(false, true, -1),	
	
	/**
	 * Float Over Text
	 */
	FloatOverText(false, true, 1),
	
	/**
	 * unknown
	 */
	UnKnown(false, false, 0);
	
	/**
	 * The field initialisers run first, and this constructor then overwrites them. Each constant
	 * therefore gets the values given in its declaration.
	 */
	WrapType(boolean wrapping, boolean floating, int zOrder) {
		this.wrapping = wrapping;
		this.floating = floating;
		this.zOrder = zOrder;
	}

	public boolean wrapping = false;
	
	public boolean floating = false;
	
	public int zOrder = 0;
}

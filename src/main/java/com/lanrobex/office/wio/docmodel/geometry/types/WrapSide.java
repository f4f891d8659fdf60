package com.lanrobex.office.wio.docmodel.geometry.types;

/**
 * Sides that text wraps on. Both and BothSides share code 0 and differ only by label, so the code
 * alone cannot tell them apart. Nil uses -1.
 */
public enum WrapSide {
	/**
	 * Both sides
	 */
	Both(0,"both"),
	/**
	 * both sides
	 */
	BothSides(0, "bothsides"),

	/**
	 * left
	 */
	Left(1, "left"),
	
	/**
	 * right
	 */
	Right(2, "right"),
	/**
	 * largest space
	 */
	Largest(3, "largest"),
	
	/**
	 * unknown
	 */
	Nil(-1, "nil");
	
	
	/**
	 * the corresponding xml string value.
	 */
	public String label;
	
	public int code;
	
	WrapSide(int code,String label) {
		this.code = code;
		this.label = label;
	}
}

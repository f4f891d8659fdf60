package com.lanrobex.office.wio.docmodel.geometry.types;

/**
 * Diagram kinds, each with a numeric code and a markup label. Codes 0 to 7 follow declaration
 * order, and Nil stands for unknown with code 4095.
 */
public enum DiagramType {

	/**
	 * canvas
	 */
	Canvas(0, "canvas"),
	
	/**
	 * orgchart
	 */
	Orgchart(1, "orgchart"),
	
	/**
	 * Radial
	 */
	Radial(2, "radial"),
	
	/**
	 * Cycle
	 */
	Cycle(3, "cycle"),
	
	/**
	 * Stacked
	 */
	Stacked(4, "stacked"),
	
	/**
	 * Venn
	 */
	Venn(5,"venn"),
	
	/**
	 * Bullseye
	 */
	Bullseye(6,"bullseye"),
	
	/**
	 * Inline Image
	 */
	InlineImage(7,"inlineImage"),

	/**
	 * unknown
	 */
	Nil(4095, "nil");
	
	
	/**
	 * the corresponding xml string value.
	 */
	public String label;
	
	public int code;
	
	DiagramType(int code,String label) {
		this.code = code;
		this.label = label;
	}
	
}

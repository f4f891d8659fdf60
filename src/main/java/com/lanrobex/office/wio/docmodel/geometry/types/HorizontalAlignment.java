package com.lanrobex.office.wio.docmodel.geometry.types;

/**
 * Horizontal anchoring of a positioned object. xmlName is the markup string, and value runs 0 to 5
 * in declaration order.
 */
public enum HorizontalAlignment {
	/** absolute */
	Absolute("absolute", 0),
	/** left */
	Left("left", 1),
	/** center */
	Center("center", 2),	
	/** right */
	Right("right", 3),
	/** inside */
	Inside("inside", 4),
	/** outside */
	Outside("outside", 5);
	

	/**
	 * the corresponding xml string value.
	 */
	public String xmlName;
	
	/**
	 * For every constant here this equals ordinal().
	 */
	public int value;
	
	HorizontalAlignment(String xmlName, int value) {
		this.xmlName = xmlName;
		this.value = value;
	}

}

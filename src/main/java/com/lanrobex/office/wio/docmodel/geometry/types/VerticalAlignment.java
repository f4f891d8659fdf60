package com.lanrobex.office.wio.docmodel.geometry.types;

/**
 * Vertical counterpart of HorizontalAlignment with the same 0 to 5 values; Top and Bottom take the
 * places of Left and Right.
 */
public enum VerticalAlignment {
	/** absolute */
	Absolute("absolute", 0),
	/** top */
	Top("top", 1),
	/** center */
	Center("center", 2),	
	/** bottom */
	Bottom("bottom", 3),
	/** inside */
	Inside("inside", 4),
	/** outside */
	Outside("outside", 5);
	

	/**
	 * the corresponding xml string value.
	 */
	public String xmlName;
	
	public int value;
	
	VerticalAlignment(String xmlName, int value) {
		this.xmlName = xmlName;
		this.value = value;
	}

}

package com.lanrobex.office.wio.docmodel.geometry.types;

/**
 * Nine anchor points of a box, each with a short markup abbreviation. Note that Center uses "ctr",
 * not "c".
 */
public enum ReferencePoint {
	/** top left */
	TopLeft("tl"),
	/** top */
	Top("t"),
	/** top right */
	TopRight("tr"),
	/** left */
	Left("l"),
	/** center */
	Center("ctr"),	
	/** right */
	Right("r"),
	/** bottom left */
	BottomLeft("bl"),
	/** bottom */
	Bottom("b"),
	/** bottom right */
	BottomRight("br");
	

	/**
	 * the corresponding xml string value.
	 */
	public String abbrev;
	
	ReferencePoint(String abbrev) {
		this.abbrev = abbrev;
	}

}

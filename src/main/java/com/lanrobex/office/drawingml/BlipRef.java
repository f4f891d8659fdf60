package com.lanrobex.office.drawingml;

/**
 * BLIP reference data.
 * 
 */
public final class BlipRef {
	/**
	 * The relationship identifier of the embedded picture.
	 */
	protected String embedId;

	/**
	 * Sets the value of the {@link #embedId} member variable of this object to
	 * the specified value.
	 * 
	 * @param embedId
	 *            value of the embed identifier to set
	 */
	public final void setEmbedId(String embedId) {
		// Overwrites any earlier value, so when several blip elements are read the last one wins.
		this.embedId = embedId;
	}
}

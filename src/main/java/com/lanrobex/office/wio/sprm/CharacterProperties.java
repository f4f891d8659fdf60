package com.lanrobex.office.wio.sprm;

import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;

public final class CharacterProperties implements Cloneable {
	/** offset of the picture in the data stream, -1 when unset */
	public int pictureOffset;

	public byte underlineType;

	public char marker;

	public boolean flagF;

	public boolean flagG;

	int flagB;

	int flagC;

	int flagD;

	int flagH;

	int flagI;

	int flagJ;

	public PropertyCollector style;

	/**
	 * creates a default propertyCollector
	 */
	public CharacterProperties() {
		this.pictureOffset = -1;
		this.underlineType = 0;
		this.flagB = 128;
		this.flagC = 128;
		this.flagD = 128;
		this.flagH = 128;
		this.flagI = 128;
		this.flagJ = 128;
		this.style = new PropertyCollector();
	}

	/**
	 * Copies the style, picture offset and underline type into a new instance
	 */
	@Override
	public final Object clone() throws CloneNotSupportedException {
		// The copy starts from defaults, so the six toggles go back to 128 (keep the inherited value) and marker, flagF and
		// flagG to their defaults. Only style (copied), pictureOffset and underlineType carry over.
		CharacterProperties newprop = new CharacterProperties();
		newprop.style = (PropertyCollector) style.copy();
		newprop.pictureOffset = this.pictureOffset;
		newprop.underlineType = this.underlineType;
		return newprop;
	}
}

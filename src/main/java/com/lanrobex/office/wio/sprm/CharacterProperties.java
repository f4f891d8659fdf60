package com.lanrobex.office.wio.sprm;

import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;

public final class CharacterProperties implements Cloneable {
	/** id, -1 when unset */
	public int id;

	public byte underlineType;

	public char marker;

	public boolean flagF;

	public boolean flagG;

	int widthA;

	int widthB;

	int widthC;

	int widthD;

	int widthE;

	int widthF;

	public PropertyCollector style;

	/**
	 * creates a default propertyCollector
	 */
	public CharacterProperties() {
		this.id = -1;
		this.underlineType = 0;
		this.widthA = 128;
		this.widthB = 128;
		this.widthC = 128;
		this.widthD = 128;
		this.widthE = 128;
		this.widthF = 128;
		this.style = new PropertyCollector();
	}

	/**
	 * Copies the style, id and underline type into a new instance
	 */
	@Override
	public final Object clone() throws CloneNotSupportedException {
		// The copy starts from defaults, so the six widths go back to 128 and marker, flagF and
		// flagG to their defaults. Only style (copied), id and underlineType carry over.
		CharacterProperties newprop = new CharacterProperties();
		newprop.style = (PropertyCollector) style.copy();
		newprop.id = this.id;
		newprop.underlineType = this.underlineType;
		return newprop;
	}
}

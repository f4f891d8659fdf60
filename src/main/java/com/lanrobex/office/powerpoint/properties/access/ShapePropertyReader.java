/*
 * Gives typed getters over a chain of ShapeProperties; each getter calls get with one key, so a
 * value set on the nearest table wins over its parents, and a value unset everywhere returns the
 * key's default.
 */
package com.lanrobex.office.powerpoint.properties.access;

import com.lanrobex.office.powerpoint.chain.ChainNode;
import com.lanrobex.office.powerpoint.properties.ShapeProperties;
import com.lanrobex.office.powerpoint.properties.key.LongPair;
import com.lanrobex.office.powerpoint.properties.key.LongTuple;

public final class ShapePropertyReader extends PropertyReader<ShapeProperties> {

	public ShapePropertyReader(ChainNode<ShapeProperties> chain) {
		super(chain);
	}

	public final Integer getLevel() {
		return get(ShapeProperties.levelKey);
	}

	public final Boolean isBold() {
		return get(ShapeProperties.boldKey);
	}

	public final Boolean isItalic() {
		return get(ShapeProperties.italicKey);
	}

	/**
	 * With no fill set anywhere, this returns LongPair.EMPTY, the shared constant, not a new pair.
	 */
	public final LongPair getFill() {
		return get(ShapeProperties.fillKey);
	}

	public final LongTuple getLine() {
		return get(ShapeProperties.lineKey);
	}

	public final LongPair getShadow() {
		return get(ShapeProperties.shadowKey);
	}

	public final LongTuple getEffect() {
		return get(ShapeProperties.effectKey);
	}

}

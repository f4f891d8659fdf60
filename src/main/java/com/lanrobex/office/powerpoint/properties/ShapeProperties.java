/*
 * Defines the seven shape property keys and the table that stores them; ShapePropertyReader
 * resolves each key through a chain of these tables and falls back to the key's default when none
 * sets it.
 */
package com.lanrobex.office.powerpoint.properties;

import com.lanrobex.office.powerpoint.properties.key.LongPair;
import com.lanrobex.office.powerpoint.properties.key.LongTuple;

public final class ShapeProperties extends PropertyTable<ShapeProperties> {

	/**
	 * Indexes 0 through 6 must stay distinct and below 7, the length of slots; two keys sharing an
	 * index would overwrite each other's values.
	 */
	public static final PropertyKey<ShapeProperties, Integer> levelKey = PropertyKey
			.of(0, 0);
	public static final PropertyKey<ShapeProperties, Boolean> boldKey = PropertyKey
			.of(1, false);
	public static final PropertyKey<ShapeProperties, Boolean> italicKey = PropertyKey
			.of(2, false);

	public static final PropertyKey<ShapeProperties, LongPair> fillKey = PropertyKey
			.of(3, LongPair.EMPTY);
	public static final PropertyKey<ShapeProperties, LongTuple> lineKey = PropertyKey
			.of(4, LongTuple.EMPTY);
	public static final PropertyKey<ShapeProperties, LongPair> shadowKey = PropertyKey
			.of(5, LongPair.EMPTY);
	public static final PropertyKey<ShapeProperties, LongTuple> effectKey = PropertyKey
			.of(6, LongTuple.EMPTY);

	public ShapeProperties() {
		super(7);
	}

}

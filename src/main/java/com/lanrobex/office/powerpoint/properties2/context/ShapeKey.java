package com.lanrobex.office.powerpoint.properties2.context;

import com.lanrobex.office.powerpoint.properties2.text.placeholder.PlaceholderType;

import java.io.Serializable;

/**
 * What a placeholder is: its type and, when it has one, its index, by which the slide's
 * placeholders find those of the layout and master.
 */
public final class ShapeKey implements Serializable {
	private final PlaceholderType type;
	private final Integer id;

	public ShapeKey(PlaceholderType type, Integer id) {
		this.type = type;
		this.id = id;
	}

	public final PlaceholderType getType() {
		return type;
	}

	public final Integer getId() {
		return id;
	}
}

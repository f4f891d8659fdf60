package com.lanrobex.office.powerpoint.part;

import java.io.Serializable;

/**
 * Identifies a part of the presentation (master, layout, slide, picture, shape...) by the part
 * type it was allocated from and a number or name within that type.
 */
public final class ElementRef implements Serializable {
	public final PartRegistry.PartTypeKey type;
	public final String id;

	public ElementRef(PartRegistry.PartTypeKey type, String id) {
		this.type = type;
		this.id = id;
	}

	@Override
	public int hashCode() {
		return 31 * type.hashCode() + id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ElementRef))
			return false;
		ElementRef other = (ElementRef) obj;
		return type.equals(other.type) && id.equals(other.id);
	}

	@Override
	public String toString() {
		return type + "#" + id;
	}
}

package com.lanrobex.office.powerpoint.model;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.properties2.PartEntry;
import com.lanrobex.office.powerpoint.properties2.PropertyValue;
import com.lanrobex.office.powerpoint.properties2.ValueHolder;

import java.util.UUID;

/**
 * A reference to a shared part (such as a table style) of the presentation, by its id.
 */
public final class PartReference implements PropertyValue {
	public final Target target;

	public PartReference(UUID id) {
		this.target = new Target(id);
	}

	@Override
	public boolean matches(PropertyValue other) {
		return other instanceof PartReference && ((PartReference) other).target.id.equals(target.id);
	}

	/** Finds the part in a presentation. */
	public static final class Target implements java.io.Serializable {
		final UUID id;

		Target(UUID id) {
			this.id = id;
		}

		/** The part, or null when the presentation has none with this id. */
		public ValueHolder<PartEntry> resolve(PresentationContext context) {
			PartEntry part = context.getPartByUuid(id);
			return part == null ? null : ValueHolder.of(part);
		}
	}
}

/*
 * Base for items identified by a name, with equality and hash code based only on that name and the
 * exact runtime class.
 */
package com.lanrobex.office.powerpoint.layout.element;

import com.lanrobex.office.powerpoint.PresentationContext;

public abstract class NamedItem extends BaseItem {

	protected String name;

	protected NamedItem(PresentationContext context, String name) {
		super(context);
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null name hashes to 31*1+0 = 31.
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means two different subclasses with equal names are never equal.
		if (getClass() != obj.getClass())
			return false;
		NamedItem other = (NamedItem) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}
}

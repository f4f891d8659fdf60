package com.lanrobex.office.powerpoint.pptx.xml.rels;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The relationships of a part, in file order.
 */
public final class Relationships implements Serializable {
	public final List<Relationship> relationships = new ArrayList<Relationship>();

	/** The relationship with the id, or null. */
	public final Relationship find(String id) {
		for (Relationship relationship : relationships)
			if (relationship.path.equals(id))
				return relationship;
		return null;
	}
}

package com.lanrobex.office.excel.drawing;

import java.util.HashMap;

/** Reads a relationships part, keeping each relationship's target by its id. */
public abstract class XmlPartParser extends XmlStreamHandler {
	private final HashMap<String, PartRelationship> relationships = new HashMap<String, PartRelationship>();
	/** The folder that relative targets start from, with its trailing '/'. */
	protected String partName;

	protected final void setBasePath(String path) {
		partName = path;
	}

	protected final void addRelationship(PartRelationship relationship) {
		relationships.put(relationship.id, relationship);
	}

	/** The package path of the target of the relationship with this id, null for an unknown id. */
	public final String resolveTarget(String id) {
		PartRelationship relationship = relationships.get(id);
		return relationship == null ? null : relationship.target;
	}
}

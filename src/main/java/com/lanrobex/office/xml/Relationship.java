/*
 * Holds the four attributes of one Relationship element, built from parsed SAX attributes, from
 * plain strings or from a PartName.
 */
package com.lanrobex.office.xml;

import org.xml.sax.Attributes;

/**
 * One Relationship element of a relationships part; type is the full type URI.
 */
public final class Relationship {
	public final String id;
	public final String target;
	public final String type;
	public final String targetMode;

	public Relationship(String id, String target, String type, String targetMode) {
		this.id = id;
		this.target = target;
		this.type = type;
		this.targetMode = targetMode;
	}

	/**
	 * The type becomes PartName.BASE plus the name, so "officeDocument/2006/relationships/image"
	 * gives the full image type URI.
	 */
	public Relationship(String id, String target, PartName type, String targetMode) {
		this(id, target, type.toString(), targetMode);
	}

	public Relationship(Attributes attributes) {
		// getValue returns null for any attribute the element lacks.
		this(attributes.getValue("Id"), attributes.getValue("Target"), attributes.getValue("Type"),
				attributes.getValue("TargetMode"));
	}

	@Override
	public String toString() {
		return "<Relationship Id=\"" + id + "\" Type=\"" + type + "\" Target=\"" + target + "\"/>";
	}
}

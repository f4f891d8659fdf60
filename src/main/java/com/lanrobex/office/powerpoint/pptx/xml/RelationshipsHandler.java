/*
 * Turns a parsed relationships part into a Relationships list, one entry per Relationship child of
 * the root, from its Id, Type, Target and TargetMode attributes.
 */
package com.lanrobex.office.powerpoint.pptx.xml;

import com.lanrobex.office.powerpoint.format.pptx.PartContent;
import com.lanrobex.office.powerpoint.pptx.xml.rels.Relationship;
import com.lanrobex.office.powerpoint.pptx.xml.rels.Relationships;

/**
 * Parses a relationships part.
 */
public final class RelationshipsHandler extends PartHandler {
	/**
	 * The relationships parsed; none before parsing.
	 */
	public final Relationships getRelationships() {
		Relationships relationships = new Relationships();
		// Before parsing the root is null, so an empty list is returned.
		if (getContent() != null)
			for (PartContent r : getContent().children("Relationship"))
				relationships.relationships.add(new Relationship(r.attr("Id"), r.attr("Type"), r.attr("Target"),
						r.attr("TargetMode")));
		return relationships;
	}
}

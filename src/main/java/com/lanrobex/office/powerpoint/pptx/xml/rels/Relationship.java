package com.lanrobex.office.powerpoint.pptx.xml.rels;

import java.io.Serializable;

/**
 * A relationship of a part: its id (path), type URI, target and target mode.
 */
public final class Relationship implements Serializable {
	public final String path;
	public final String type;
	public final String target;
	public final String targetMode;

	public Relationship(String path, String type, String target, String targetMode) {
		this.path = path;
		this.type = type;
		this.target = target;
		this.targetMode = targetMode;
	}
}

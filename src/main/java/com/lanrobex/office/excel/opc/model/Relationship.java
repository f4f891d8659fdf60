/*
 * Holds one package relationship's id, type, target and target mode, all public and set by the
 * constructor; toString prints all four.
 */
package com.lanrobex.office.excel.opc.model;

public final class Relationship {
	public String id;
	public String type;
	public String target;
	public TargetMode targetMode;

	public Relationship(String id, String type, String target, TargetMode targetMode) {
		this.id = id;
		this.type = type;
		this.target = target;
		this.targetMode = targetMode;
	}

	@Override
	public String toString() {
		return "Relationship<Id : \"" + id + "\", Type : \"" + type
				+ "\", Target : \"" + target + "\", TargetMode : \""
				+ targetMode + "\">";
	}
}

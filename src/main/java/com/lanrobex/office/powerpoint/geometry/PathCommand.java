/*
 * Empty base type shared by path step types such as ArcToCommand.
 */
package com.lanrobex.office.powerpoint.geometry;

public class PathCommand {

	public PathCommand() {
		super();
	}

}

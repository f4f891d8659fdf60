package com.lanrobex.office.excel.drawing;

/** One relationship of a part: its id and the package path of its target. */
public final class PartRelationship {
	String id;
	String target;

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Resolves target against base, the folder of the part with its trailing '/':
	 * "../drawings/drawing1.xml" from "xl/worksheets/" gives "xl/drawings/drawing1.xml"; a target
	 * starting with '/' is taken from the package root.
	 */
	public void setTarget(String target, String base) {
		String path = target.startsWith("/") ? target.substring(1) : (base == null ? "" : base) + target;
		StringBuilder resolved = new StringBuilder();
		for (String segment : path.split("/")) {
			if (segment.equals("..")) {
				int cut = resolved.lastIndexOf("/", resolved.length() - 2);
				resolved.setLength(cut + 1);
			} else if (!segment.equals(".") && segment.length() > 0) {
				resolved.append(segment).append('/');
			}
		}
		this.target = resolved.substring(0, Math.max(0, resolved.length() - 1));
	}
}

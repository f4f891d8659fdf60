package com.lanrobex.office.explorer.model;

/** A document template: its thumbnail and document (raw resources), its name and extension. */
public final class ResourceItem {
	public final int resourceId;
	public final int templateId;
	public final String name;
	public final String type;

	public ResourceItem(int resourceId, int templateId, String name, String type) {
		this.resourceId = resourceId;
		this.templateId = templateId;
		this.name = name;
		this.type = type;
	}
}

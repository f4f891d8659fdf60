/*
 * Entity tied to a package part, whose getContent delegates on every call to document. document
 * must be set first, or the call fails with a NullPointerException.
 */
package com.lanrobex.office.powerpoint.records;

import com.lanrobex.office.powerpoint.format.pptx.PartContent;
import com.lanrobex.office.powerpoint.format.pptx.PartSource;
import com.lanrobex.office.powerpoint.pptx.xml.PartType;

/**
 * An entity whose content is obtained from a package part.
 *
 */
public final class ContentEntity extends Entity<PartContent> {
	public PartSource document;
	public PartType info;
	
	public ContentEntity(EntityKey key) {
		super(key);
	}
	
	public final PartContent getContent() {
		return document.getContent();
	}
}

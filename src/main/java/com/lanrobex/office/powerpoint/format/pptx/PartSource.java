package com.lanrobex.office.powerpoint.format.pptx;

/**
 * A parsed package part.
 */
public interface PartSource {
	/** The part's root element, or null before it is parsed. */
	PartContent getContent();
}

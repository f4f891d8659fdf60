package com.lanrobex.office.wio.docmodel.properties;

/**
 * Field properties; 700 holds the field instruction.
 */
public class FieldPropertyCollector extends Bookmark {
	/** The keyword of a hyperlink field's instruction. */
	public static final String FIELD_KEYWORD = "HYPERLINK";
	/** The keywords of the fields that show a picture or an embedded object as their result. */
	public static final String IMAGE_KEYWORD = "INCLUDEPICTURE", OBJECT_KEYWORD = "EMBED";
}

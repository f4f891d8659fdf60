package com.lanrobex.office.wio.vml;

/**
 * The names of the VML attributes of a shape's geometry, in UTF-8.
 */
final class VmlAttributes {
	static final byte[] ADJUSTMENTS = "adj".getBytes();
	static final byte[] ARC_SIZE = "arcsize".getBytes();
	static final byte[] COORD_SIZE = "coordsize".getBytes();
	static final byte[] END_ANGLE = "endangle".getBytes();
	static final byte[] FROM = "from".getBytes();
	static final byte[] PATH = "path".getBytes();
	static final byte[] START_ANGLE = "startangle".getBytes();
	static final byte[] TO = "to".getBytes();
	static final byte[] TYPE = "type".getBytes();

	private VmlAttributes() {
	}
}

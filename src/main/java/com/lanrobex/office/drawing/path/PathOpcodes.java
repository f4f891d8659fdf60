package com.lanrobex.office.drawing.path;

import java.util.Arrays;

/**
 * The entries of a shape path's segment array (property 326), each two little-endian bytes: the
 * kind in the top three bits, or an escape code, and the number of segments it draws.
 */
public final class PathOpcodes {
	/** Starts a subpath at the next point. */
	public static final byte[] LINE_TO = {0x00, 0x40};
	/** One straight segment to the next point. */
	public static final byte[] SEGMENT_TO = {0x01, 0x00};
	/** One cubic curve through the next three points. */
	public static final byte[] CURVE_TO = {0x01, 0x20};
	/** Written after each curve: a line entry of no segments, which draws nothing. */
	public static final byte[] CURVE_SUFFIX = {0x00, 0x00};
	/** One elliptical arc through the next points, as an escape. */
	public static final byte[] ARC_TO = {0x01, (byte) 0xA3};
	public static final byte[] CLOSE = {0x01, 0x60};
	public static final byte[] END = {0x00, (byte) 0x80};
	public static final byte[] NO_FILL = {0x00, (byte) 0xAA};
	public static final byte[] NO_STROKE = {0x00, (byte) 0xAB};

	private PathOpcodes() {
	}

	/** Entry index of segment data with its array header, or null outside it. */
	public static byte[] getEntry(int index, byte[] segments) {
		int at = 6 + 2 * index;
		return index < 0 || at + 2 > segments.length ? null : Arrays.copyOfRange(segments, at, at + 2);
	}
}

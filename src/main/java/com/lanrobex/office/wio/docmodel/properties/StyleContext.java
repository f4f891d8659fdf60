package com.lanrobex.office.wio.docmodel.properties;

/**
 * Where an object's data is kept in a stream of the file it was read from: which stream, the
 * offset and the length.
 */
public final class StyleContext extends DocAttribute {
	public final int stream;
	private final int start;
	private final int length;

	public StyleContext(int stream, int start, int length) {
		this.stream = stream;
		this.start = start;
		this.length = length;
	}

	public int getStart() {
		return start;
	}

	public int getLength() {
		return length;
	}

	@Override
	public boolean isSameAs(DocAttribute other) {
		return other instanceof StyleContext && ((StyleContext) other).stream == stream
				&& ((StyleContext) other).start == start && ((StyleContext) other).length == length;
	}
}

/*
 * Picks the integer atom and the header and footer text atoms out of the headers-and-footers
 * container, choosing the text atoms by instance.
 */
package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.ContainerBase;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;

/**
 * The headers and footers of the slides (HeadersFooters): the date format and the header and
 * footer texts.
 */
public final class HeaderInfo extends ContainerBase {
	public IntValueAtom numberAtom;
	public TextAtom headerAtom;
	public TextAtom footerAtom;

	public HeaderInfo(byte[] bytes, int offset, int limit) {
		readHeader(bytes, offset);
		children = Record.parseChildren(bytes, offset + 8, length);
		// Any IntValueAtom becomes numberAtom, text atoms whose instance is neither 1 nor 2 are
		// skipped, and for repeats the last one wins.
		for (Record child : children) {
			if (child instanceof IntValueAtom)
				numberAtom = (IntValueAtom) child;
			else if (child instanceof TextAtom && child.getInstance() == 1)
				headerAtom = (TextAtom) child;
			else if (child instanceof TextAtom && child.getInstance() == 2)
				footerAtom = (TextAtom) child;
		}
	}
}

/*
 * Holds three shorts, six bytes in all, read in the order itxbxs, dcpDepend, flag;
 * TextBoxBreakTable writes them back in that same order. toString lists all three fields, and
 * equals compares them one by one.
 */
package com.lanrobex.office.wio.sprm;

import com.lanrobex.office.wio.fill.SectorStreamReader;

import java.io.IOException;

public final class TextBoxBreakDescriptor {
	public short itxbxs;
	public short dcpDepend;
	public short flag;

	public TextBoxBreakDescriptor() {
	}

	public TextBoxBreakDescriptor(
			final SectorStreamReader reader) throws IOException {
		// This read order must match writeItem in TextBoxBreakTable and its entrySize of 6.
		this.itxbxs = reader.readShort();
		this.dcpDepend = reader.readShort();
		this.flag = reader.readShort();
	}

	@Override
	public final String toString() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("itxbxs: " + this.itxbxs);
		buffer.append(", dcpDepend: " + this.dcpDepend);
		buffer.append(", flag: " + this.flag);
		return buffer.toString();
	}

	@Override
	public final boolean equals(final Object obj) {
		boolean retval = false;
		if (obj instanceof TextBoxBreakDescriptor) {
			final TextBoxBreakDescriptor other = (TextBoxBreakDescriptor) obj;
			retval = ((this.itxbxs == other.itxbxs)
					&& (this.dcpDepend == other.dcpDepend) && (this.flag == other.flag));
		}
		return retval;
	}

}

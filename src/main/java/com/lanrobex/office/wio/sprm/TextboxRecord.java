/*
 * Holds one text box record read as fixed fields, and renders it in one of two forms depending on
 * whether it counts as reusable.
 */
package com.lanrobex.office.wio.sprm;

import java.io.IOException;

import com.lanrobex.office.wio.fill.SectorStreamReader;

public final class TextboxRecord {
    public int nextReuse;
    public int reusableCount;
    public short flags;
    int textboxCount;
    public int lid;
    int reserved;
    
    public TextboxRecord() {
    }
    
    public TextboxRecord(final SectorStreamReader reader) throws IOException {
      
        // Read in order: two ints, a short and three ints, 22 bytes in all.
        this.nextReuse = reader.readInt();
        this.reusableCount = reader.readInt();
        this.flags = reader.readShort();
        this.textboxCount = reader.readInt();
        this.lid = reader.readInt();
        this.reserved = reader.readInt();
    }
    
    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        // Picks its form by the same test isReusable uses.
        if(this.flags > 0) {
            sb.append("fReusable: ").append(this.isReusable());
            sb.append(", iNextReuse: ").append(this.nextReuse);
            sb.append(", cReusable: ").append(this.reusableCount);
        } else {
            sb.append("fReusable: ").append(this.isReusable());
            sb.append(", cTxbx: ").append(this.nextReuse);
            sb.append(", lid: ").append(this.lid);
        }
        return sb.toString();
    }
    
    /**
     * Only a positive flags value counts; zero and negative shorts such as -1 give false.
     */
    public final boolean isReusable() {
        if(this.flags > 0)
            return true;
        else
            return false;
    }

	@Override
	public final boolean equals(Object o) {
		boolean result = false;
		if (o instanceof TextboxRecord) {
			TextboxRecord m = (TextboxRecord) o;
			// All six fields must match, so two records from the no-argument constructor, all
			// fields zero, are equal.
			if (this.nextReuse == m.nextReuse
					&& this.reusableCount == m.reusableCount
					&& this.flags == m.flags
					&& this.textboxCount == m.textboxCount
					&& this.lid == m.lid && this.reserved == m.reserved) {
				result = true;
			}
		}

		return result;
	}
}

/*
 * Keeps runs as two parallel int lists: positions that mark run boundaries, and one data value per
 * run, so positions normally holds one more entry than data. A table either starts from a single
 * boundary and grows with add, or is read from a stream; write emits the same layout back.
 */
package com.lanrobex.office.wio.sprm;

import com.lanrobex.collections.PositionList;
import com.lanrobex.office.wio.fill.SectorStreamReader;
import com.lanrobex.ole.StreamWriter;

import java.io.IOException;

/**
 * Positions with one data value per run.
 */
public final class PositionTable {
	public PositionList positionList;
	public PositionList dataList;
	public PositionTable(final int fc) {
		positionList = new PositionList();
		positionList.add(fc);
		dataList = new PositionList();
	}

	public PositionTable(final SectorStreamReader reader, final int rgfcSize) throws IOException {
		// The bytes hold 4*(count+1) positions plus 4*count data values, so rgfcSize 20 gives
		// count 2.
		int count = (rgfcSize - 4) / 8;
		positionList = new PositionList(count + 1);
		dataList = new PositionList(count);
		for (int i = 0; i < count + 1; i++) {
			positionList.add(reader.readInt());
		}
		for (int i = 0; i < count; i++) {
			dataList.add(reader.readInt());
		}
	}
    public final int write(final StreamWriter writer) throws IOException {
        for (int i = 0; i < positionList.size(); i++) {
            final int n = positionList.get(i);
            writer.writeInt(n);
        }
        for (int i = 0; i < dataList.size(); i++) {
            final int n = dataList.get(i);
            writer.writeInt(n);
        }
        // Returns the number of bytes written, 4 per int; 3 positions and 2 data values give 20.
        return (positionList.size() + dataList.size()) * 4;
    }
    /**
     * Appends a boundary and its value together, which keeps the one-extra-position shape set up
     * by the fc constructor.
     */
    public final void add(final int offs, final int revId) {
        positionList.add(offs);
        dataList.add(revId);
    }
    /**
     * Scans for the i where position i <= cp < position i+1. It returns -1 when cp lies outside
     * every run or when there are fewer than two positions.
     */
    public final int findRun(final int cp) {
        int i = 0;
        while (i < positionList.size() - 1) {
        	int entry = positionList.get(i);
        	int nextentry = positionList.get(i + 1);
            if (entry <= cp && cp < nextentry) {
                return i;
            }
            ++i;
        }
        return -1;
    }
}

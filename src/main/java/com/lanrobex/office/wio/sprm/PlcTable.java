package com.lanrobex.office.wio.sprm;

import com.lanrobex.collections.PositionList;
import com.lanrobex.office.wio.fill.SectorStreamReader;
import com.lanrobex.ole.StreamWriter;

import java.io.IOException;

public class PlcTable {


    /**
     * The implementation of the PlcTable.
     *
     */
    protected PositionList table;
    protected int cursor = 0;

    /**
     * Constructs an empty PlcTable.
     */
    public PlcTable() {
        table = new PositionList();
    }

    /**
     * Constructs a PlcTable from a SectorStreamReader while reading in a number of entries.
     *
     * @param reader
     *            A SectorStreamReader to read the entries from.
     * @param lcb
     *            The size of the table in bytes.
     * @throws IOException
     */
    public PlcTable(SectorStreamReader reader, int lcb) throws IOException {
        int entryCount = (lcb - 4) / (entrySize() + 4);
        table = new PositionList(entryCount + 1);

        for (int i = 0; i < entryCount + 1; i++) {
            this.table.add(reader.readInt());
        }
    }


    /**
     * Gets the size of the entry.
     * <p>
     * A PlcTable is generally quite generic, but can be extended for an optimum
     * storage size by overriding this function. The base implementation returns
     * 0.
     * </p>
     *
     * @return The size of the entry.
     */
    protected int entrySize() {
        return 0;
    }


    /**
     * Gets the number of entries.
     *
     * @return The number of entries in this PlcTable.
     */

    public final int getCount() {
        return table.size() - 1;
    }


    public int write(StreamWriter writer) throws IOException {

        for (int i = 0; i < table.size(); ++i) {
            writer.writeInt(table.get(i));
        }

        return table.size() * 4;
    }

    /**
     * Adds a new entry to the existing entries.
     *
     * @param value
     *            The value of the new entry.
     */

    public final void addEntry(int value) {
        table.add(value);
    }


    /**
     * Gets a specific entry.
     *
     * @param index
     *            A zero-based index determining the entry to retrieve.
     * @return The value of the specified entry.
     */
    public final int getEntry(int index) {
        return table.get(index);
    }


    /**
     * Gets the last entry in the table.
     *
     * @return The entry at the end of the list.
     */

    public final int getLastEnd() {
        return table.get(table.size() - 1);
    }

    /**
     * Seeks a position in the PlcTable from the start. The cursor is
     * advanced past the last element that is less than or equal to the
     * specified value.
     *
     * @param aPosition
     *            The position in the table to seek to.
     */

    public final void seekTo(int aPosition)
        {
            cursor = 1;
            int count = table.size();
            while(cursor < count && table.get(cursor) <= aPosition)
            {
                cursor++;
            }
        }

    /**
     * Returns the index of the current entry.
     *
     * @return Returns the index of the current entry.
     */

    public final int getCurrentIndex()
        {
            return cursor - 1;
        }


    /**
     * Determines if a specified value is the value of the current entry.
     *
     * @param aValue The value to be tested.
     *
     * @return true if the requested value is the value of the current
     * <CODE>PlcTable</CODE> entry.
     */
    public final boolean isCurrent(int aValue)
        {
            return table.get(cursor - 1) == aValue;
        }

    /**
     * Moves the cursor forward from its current place, stopping before the
     * last entry.
     */
    public final void advanceTo(int aPosition)
        {
            while(cursor < table.size() - 1 && table.get(cursor) <= aPosition)
            {
                cursor++;
            }
        }
}

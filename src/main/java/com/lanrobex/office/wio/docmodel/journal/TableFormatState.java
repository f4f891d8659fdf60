package com.lanrobex.office.wio.docmodel.journal;

import com.google.common.base.Preconditions;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.TableElementType;

import java.io.Serializable;

/**
 * Contains the current state of nested table formatting properties.
 */
public final class TableFormatState implements Serializable, Cloneable {

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        // Returns copy() instead of calling super.clone, so the Bookmarks are copied too.
        return copy();
    }

    /**
     * Property sets that are null stay null in the result.
     */
    protected final TableFormatState copy() {
        TableFormatState result = new TableFormatState();
        result.depth = depth;
        result.fallbackDepth = fallbackDepth;
        if (cellProps != null)
            result.cellProps = cellProps.copy();
        if (rowProps != null)
            result.rowProps = rowProps.copy();
        if (tableProps != null)
            result.tableProps = tableProps.copy();
        return result;
    }

    /**
     * Get the currently active depth.
     * 
     * @return The depth, or the fallback depth if no depth is set.
     */
    public final int effectiveDepth() {
        // Throws IllegalStateException while tableProps is set.
        Preconditions.checkState(tableProps == null);
        return depth > 0 ? depth : fallbackDepth;
    }

    /**
     * Indicates whether a table element instance exists at the current depth.
     * 
     * @param elem
     *            Table element to check.
     * @return Whether the table element exists.
     */
    public final boolean hasTableElement(TableElementType elem) {
        // Unlike hasProperties, an unknown element raises IllegalStateException rather than
        // IllegalArgumentException.
        if (elem == TableElementType.cellProperties)
            return depth > 0 || cellProps != null && tableProps == null;
        else if (elem == TableElementType.tableRowProperties)
            return depth > 0 || rowProps != null && tableProps == null;
        else if (elem == TableElementType.tableProperties)
            return depth > 0;
        else
            throw new IllegalStateException("Not a table element.");
    }

    /**
     * Indicates whether a table property set instance exists at the current
     * depth.
     * 
     * @param elem
     *            Table element to check.
     * @return Whether the table property set exists.
     */
    public final boolean hasProperties(TableElementType elem) {
        if (elem == TableElementType.cellProperties)
            return cellProps != null;
        else if (elem == TableElementType.tableRowProperties)
            return rowProps != null;
        else if (elem == TableElementType.tableProperties)
            return tableProps != null;
        else
            throw new IllegalArgumentException("Not a table element.");
    }

    public int depth;

    /**
     * Depth used while {@link #depth} is not positive.
     */
    public int fallbackDepth;

    public Bookmark cellProps;

    public Bookmark rowProps;

    public Bookmark tableProps;
}

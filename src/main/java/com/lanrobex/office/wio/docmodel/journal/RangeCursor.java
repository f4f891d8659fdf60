package com.lanrobex.office.wio.docmodel.journal;

import java.util.Iterator;

/**
 * Walks the runs of a RangeList; each next() is a BoundedElementCursor over one run.
 */
@SuppressWarnings("rawtypes")
public interface RangeCursor<T> extends Iterator {
	/** Start of the run that next() returns. */
	int position();
}

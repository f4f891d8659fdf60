package com.lanrobex.office.wio.docmodel.journal;

import java.util.ListIterator;

/**
 * Walks the values in force at one position of a RangeList.
 */
@SuppressWarnings("rawtypes")
public interface ElementCursor<T> extends ListIterator {
	T nextElement();
}

package com.lanrobex.office.util2;

import java.util.ConcurrentModificationException;

/**
 * A class to help trap events where it is detected that some data has been
 * modified 'under our feet', in a similar way to Java's collection classes.
 */
public abstract class ModificationGuard {
	private final int expectedCount;

	/**
	 * Creates a new guard object, recording the current count.
	 */
	public ModificationGuard() {
		// currentCount is called from this constructor, before any subclass fields are
		// initialized, so overrides must not depend on them.
		this.expectedCount = currentCount();
	}

	public abstract int currentCount();

	/**
	 * Throws ConcurrentModificationException if the count differs from the one recorded at
	 * construction.
	 */
	public final void checkUnmodified() {
		if (expectedCount != currentCount()) {
			throw new ConcurrentModificationException();
		}
	}
}

package com.lanrobex.office.util2.mutable;

/**
 * A flag that a callee sets when it changed something.
 */
public final class ChangeTracker {
	public boolean changed;
}

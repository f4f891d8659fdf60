package com.lanrobex.office.listener;

/**
 * Told when a view's scroll position settles or changes.
 */
public interface ScrollListener {
	ScrollListener EMPTY = new ScrollListener() {
		@Override
		public void onScrollChanged() {
		}
	};

	void onScrollChanged();
}

package com.lanrobex.office.excel.keys;

import android.view.KeyEvent;

/** The keys the sheet handles beyond the arrows: zoom (with shift: out) and page up and down. */
public final class KeyCodes {
	public static final int KEY_ZOOM = KeyEvent.KEYCODE_ZOOM_IN;
	public static final int KEY_PAGE_UP = KeyEvent.KEYCODE_PAGE_UP;
	public static final int KEY_PAGE_DOWN = KeyEvent.KEYCODE_PAGE_DOWN;

	private KeyCodes() {
	}
}

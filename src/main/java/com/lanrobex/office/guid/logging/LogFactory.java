package com.lanrobex.office.guid.logging;

import com.lanrobex.office.util2.Logger;

/** Hands out the app's log; every class writes to the same one. */
public final class LogFactory {
	private LogFactory() {
	}

	public static Logger getLogger(Class<?> owner) {
		return Logger.getInstance();
	}
}

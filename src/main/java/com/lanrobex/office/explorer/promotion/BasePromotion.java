/*
 * isEnabled returns false when isSupported is false and true otherwise; isSupported defaults to
 * true, and subclasses can override it.
 */
package com.lanrobex.office.explorer.promotion;

import java.util.Calendar;

public abstract class BasePromotion implements Promotable {

	@SuppressWarnings("unused")
	protected BasePromotion() throws Exception {
		;
	}

	public boolean isSupported() {
		return true;
	};

	@Override
	public final boolean isEnabled() {
		if (!isSupported()) {
			return false;
		}
		Calendar.getInstance();
		return true;
	}

}

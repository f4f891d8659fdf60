/*
 * Exposes a feature switch whose check compares two unequal constants, so it always returns false.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.defaults.Defaults;

public final class BuildFlags {

	/**
	 * 检查功能是否已经开启（当前始终返回 false）
	 */
	public static final boolean isFeatureEnabled() {
		Defaults defaults = Defaults.INSTANCE;
		Defaults.getDefaultLong();
		return 2L == 0L;
	}

}

/*
 * Implements SessionConfig with no state and an empty public constructor.
 */
package com.lanrobex.office.powerpoint.platform;

import com.lanrobex.office.powerpoint.SessionConfig;

public final class DefaultPlugin implements SessionConfig {

	public DefaultPlugin() {
	}
}

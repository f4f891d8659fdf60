/*
 * Base for list rows: subclasses must supply a label, while file, icon, badge and price default to
 * null or 0, meaning none.
 */
package com.lanrobex.office.explorer.adapter2;

import android.content.Context;

import java.io.File;

public abstract class AppEntry 
{
	public abstract String getLabel(Context context);
	public File getFile(Context context) {
		return null;
	}
	public int getIconResId() {
		return 0;
	}
	public int getBadgeResId() {
		return 0;
	}
	public String getPrice(Context context) {
		return null;
	}
}

/*
 * Looks up resource ids by name in the context's own package, for layouts, view ids and strings;
 * Resources.getIdentifier returns 0 when no such name exists.
 */
package com.lanrobex.office.powerpoint;

import android.content.Context;

public class ResourceIds {

	Context context;

	public ResourceIds(Context context) {
		super();
		this.context = context;
	}

	public final int getLayoutId(String layoutName) {
		return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
	}

	public final int getViewId(String viewName) {
		return context.getResources().getIdentifier(viewName, "id", context.getPackageName());
	}

	public final int getStringId(String stringName) {
		return context.getResources().getIdentifier(stringName, "string", context.getPackageName());
	}
}

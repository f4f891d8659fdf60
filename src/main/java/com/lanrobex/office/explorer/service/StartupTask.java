package com.lanrobex.office.explorer.service;

import android.content.Context;

import com.lanrobex.office.explorer.adapter2.AppInfoCache;

/** Run by the splash before the panel opens: the bundled sister-app list and icons are put in place. */
public final class StartupTask implements Runnable {
	private final Context context;

	public StartupTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		AppInfoCache.ensureResources(context);
	}
}

package com.lanrobex.office.explorer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanrobex.office.explorer.adapter2.AppInfoRefreshTask;

/**
 * Started by the panel while a network is up: refreshes the sister-app list from the server
 * (at most every three days, as AppInfoRefreshTask decides).
 */
public final class DownloadService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new AppInfoRefreshTask(getApplicationContext()).execute();
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

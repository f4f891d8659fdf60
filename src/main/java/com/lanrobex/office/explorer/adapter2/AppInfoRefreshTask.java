/*
 * Works out on a background thread whether the app-info download is due, and if so saves the time
 * and downloads. Back on the main thread, a due run broadcasts notify.function.data.action. The
 * time is kept in olive_prefs under last_checkupdate.
 */
package com.lanrobex.office.explorer.adapter2;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

public final class AppInfoRefreshTask extends AsyncTask
{
	private Context appContext;
		
	@Override
	protected final Object doInBackground(Object... params)
	{		
		SharedPreferences pref = appContext.getSharedPreferences("olive_prefs", Context.MODE_PRIVATE);
		long time = System.currentTimeMillis();
		long last = pref.getLong("last_checkupdate", time);
		// A missing key defaults to now, so the first run always checks. After that at least three
		// days must pass: a stamp two days old gives false.
		boolean check = time == last ? true : (time - last >= AlarmManager.INTERVAL_DAY * 3) ;
		if (check)
		{
			SharedPreferences.Editor edit = pref.edit();
			// The time is committed before downloadAppInfo runs, so the next three days count from
			// now, whatever the download does.
			edit.putLong("last_checkupdate", time);
			edit.commit();
			AppInfoCache.downloadAppInfo(appContext);
			return true;
		} 
		return false;
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		Boolean yes = (Boolean)result;
		if (yes)
		{
			appContext.sendBroadcast(new Intent("notify.function.data.action"));		
		}
		
		super.onPostExecute(result);
	}
	
	public AppInfoRefreshTask(Context context)
	{
		appContext = context;
	}
}

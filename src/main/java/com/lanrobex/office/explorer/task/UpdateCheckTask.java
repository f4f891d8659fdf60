/*
 * Runs on a background thread and asks each configured address in turn for an update line,
 * stopping at the first one that answers. The result travels back to the caller's handler on the
 * main thread through onPostExecute. Only the application context is kept, so the task holds no
 * reference to an Activity.
 */
package com.lanrobex.office.explorer.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.lanrobex.office.explorer.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * The daily update check. Each address of R.array.explorer_update_address is asked for
 * "update.txt", one line "versionName|versionCode|apkPath|packageName". When its version code
 * is newer than this app's, the handler gets the fields as msg.obj (a String[]); otherwise null.
 */
public final class UpdateCheckTask extends AsyncTask<String, Void, String[]> {
	private final Context context;
	private final Handler handler;

	public UpdateCheckTask(Context context, Handler handler) {
		this.context = context.getApplicationContext();
		this.handler = handler;
	}

	@Override
	protected String[] doInBackground(String... params) {
		// An IOException moves on to the next address. Any address that answers ends the loop,
		// even with an unusable line, and if none answers the result is null.
		for (String address : context.getResources().getStringArray(R.array.explorer_update_address)) {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(new URL(address + "update.txt").openStream(), "UTF-8"));
				String line;
				try {
					line = in.readLine();
				} finally {
					in.close();
				}
				SharedPreferences.Editor edit = context.getSharedPreferences("olive_prefs", Context.MODE_PRIVATE).edit();
				// The fetch time is stored before the line is checked, so it is recorded even when
				// no update follows.
				edit.putString("last_update", String.valueOf(System.currentTimeMillis())).commit();
				String[] tokens = line == null ? null : line.split("\\|");
				if (tokens == null || tokens.length < 4) {
					return null;
				}
				int code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				return Integer.parseInt(tokens[1].trim()) > code ? tokens : null;
			} catch (IOException e) {
				// try the next address
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String[] tokens) {
		// msg.obj is null when there is no update or the check failed.
		Message msg = handler.obtainMessage();
		msg.obj = tokens;
		handler.sendMessage(msg);
	}
}

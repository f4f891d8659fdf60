/*
 * Sets the entered credentials on the shared GDocsManager client off the UI thread and reports the
 * outcome to a Handler. onPreExecute sends 0. onPostExecute sends the Integer from login, 1 or -1,
 * directly as the message code that GDocsLoginActivity's handler switches on.
 */
package com.lanrobex.edit.gdocs;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.google.gdata.util.AuthenticationException;

public final class LoginTask extends AsyncTask {
	String user;
	String password;
	Handler handler;
	Context context;
	GDocsManager manager;

	public LoginTask(Context context, GDocsManager loginManager, String user,
			String password, Handler handler) {
		this.user = user;
		this.password = password;
		this.context = context;
		this.manager = loginManager;
		this.handler = handler;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.handler.sendEmptyMessage(0);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return login();
	}

	private Integer login() {
		if (this.user != null && this.password != null) {
			try {
				// Any exception while setting the credentials ends in -1, as does a null user or
				// password.
				this.manager.client.setUserCredentials(this.user, this.password);
				return 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (this.user != null && this.password != null) {
			try {
				this.manager.client.setUserCredentials(this.user, this.password);
				return 1;
			} catch (AuthenticationException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		int result = ((Integer) obj).intValue();
		Log.v("LoginTask", "result--------->" + result);
		this.handler.sendEmptyMessage(result);
	}
}

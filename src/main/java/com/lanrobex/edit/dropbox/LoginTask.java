/*
 * Signs in with a stored token pair and fetches the metadata of one Dropbox path on a background
 * thread, reporting to a Handler: 0 when it starts, -1 on failure, and 2 with the fetched
 * DropboxAPI.Entry in msg.obj on success. The token pair is set on the session shared through
 * DropboxManager.getApi, so later API calls use this account.
 */
package com.lanrobex.edit.dropbox;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.AccessTokenPair;

public final class LoginTask extends AsyncTask<Void, Void, Integer> {

	Handler handler;
	Context context;
	DropboxManager manager;
	String key;
	String secret;
	String path;
	/**
	 * Written by authenticate on the background thread and read by onPostExecute after it returns.
	 */
	DropboxAPI.Entry entry;

	public LoginTask(Context context, DropboxManager manager, String key,
			String secret, String path, Handler handler) {
		this.context = context;
		this.key = key;
		this.secret = secret;
		this.handler = handler;
		this.manager = manager;
		this.path = path;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		handler.sendEmptyMessage(0);
	}

	@Override
	protected final Integer doInBackground(Void... params) {
		return authenticate();
	}

	@Override
	protected final void onPostExecute(Integer value) {
		// authenticate returns only -1 or 2, so each run sends exactly one result message.
		switch (value) {
		case -1: {
			// 登陆失败
			handler.sendEmptyMessage(-1);
			break;
		}
		case 2: {
			// 登陆成功
			Message msg = new Message();
			msg.what = 2;
			msg.obj = entry;
			handler.sendMessage(msg);
			break;
		}
		}
	}

	private Integer authenticate() {
		AndroidAuthSession authSession = DropboxManager
				.getApi().getSession();
		authSession.setAccessTokenPair(new AccessTokenPair(key, secret));

		// An unlinked session returns -1 without any network call; otherwise the entry is fetched
		// with up to 1000 children listed.
		if (!authSession.isLinked()) {
			return -1;
		} else {
			try {
				entry = DropboxManager.getApi().metadata(path, 1000, null, true,
						null);
			} catch (DropboxException e) {
				e.printStackTrace();
				return -1;
			}
			return 2;
		}
	}

}

/*
 * Holds the app's single Dropbox session and API object and the calls built on them. Sign-in goes
 * through DropboxLoginActivity. One account's token pair is stored in and read from the
 * account_prefs SharedPreferences. Downloads run as DownloadTask into a folder under rootPath that
 * mirrors the Dropbox path. attach must come before any method that uses context, because the
 * singleton keeps whichever Context was attached last. Each download target is checked to resolve
 * inside rootPath before any directory or file is made.
 */
package com.lanrobex.edit.dropbox;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;
import com.lanrobex.office.explorer.util.AppStoreConfig;
import com.lanrobex.office.explorer.model.DropboxFile;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

public final class DropboxManager {
	public static final Session.AccessType accessType = Session.AccessType.DROPBOX;
	/**
	 * Local mirror root; downloadFile appends the Dropbox parent path to it.
	 */
	public static final String rootPath = AppStoreConfig.storagePath + "OliveOffice/My Dropbox";
	
	AppKeyPair appKeyPair = new AppKeyPair("YOUR_APP_KEY",
			"YOUR_APP_SECRET");
	AndroidAuthSession authSession = new AndroidAuthSession(
			appKeyPair, accessType);
	
	public DropboxAPI<AndroidAuthSession> api;
	
	/**
	 * Eagerly created singleton behind a private constructor; LoginTask reaches the same session
	 * through getApi.
	 */
	public static DropboxManager instance = new DropboxManager();
	
	private DropboxManager(){
		api = new DropboxAPI<AndroidAuthSession>(
				authSession);
	}
	
	public Context context;
	
	public static DropboxManager attach(Context context) {
		instance.context = context;
		return instance;
	}
	
	/**
	 * Removes each preference whose key contains "&dropbox" before writing key plus "&dropbox", so
	 * the token key itself becomes the preference name and earlier Dropbox entries are dropped;
	 * for example key "abc" is stored under "abc&dropbox".
	 */
	public final void saveAccount(final String key, String value){
		SharedPreferences sp = context.getSharedPreferences("account_prefs", Context.MODE_PRIVATE);
		Set<String> keys = sp.getAll().keySet();
		SharedPreferences.Editor e = sp.edit();
		for(String k : keys)
			if(k.contains("&dropbox"))
				e.remove(k);
		e.putString(key + "&dropbox", value);
		e.commit();
	}
	
	public static DropboxAPI<AndroidAuthSession> getApi(){
		return instance.api;
	}

	/** Opens the sign-in page; its result comes back through checkOAuth and saveAuthedToken. */
	public final void login() {
		context.startActivity(new Intent(context, DropboxLoginActivity.class).putExtra("url", authSession.getAuthorizeUrl()));
	}

	public final boolean checkOAuth() {
		return authSession.authenticationSuccessful();
	}

	/** Keeps the token of the finished sign-in as the one Dropbox account. */
	public final void saveAuthedToken() {
		authSession.finishAuthentication();
		AccessTokenPair tokens = authSession.getAccessTokenPair();
		saveAccount(tokens.key, tokens.secret);
	}

	/** The stored account's token key and secret, or null when there is none. */
	public final String[] getInfo() {
		Map<String, ?> accounts = context.getSharedPreferences("account_prefs", Context.MODE_PRIVATE).getAll();
		for (Map.Entry<String, ?> account : accounts.entrySet())
			if (account.getKey().endsWith("&dropbox"))
				return new String[] { account.getKey().substring(0, account.getKey().length() - 8), (String) account.getValue() };
		return null;
	}
	
	private static boolean isInsideRoot(File file) {
		try {
			String base = new File(rootPath).getCanonicalPath();
			String target = file.getCanonicalPath();
			// The appended separator stops a sibling such as "My Dropbox2" from passing as inside,
			// and rejects the root itself; canonical paths resolve ".." before the test, and any
			// IOException counts as outside.
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * 下载 Dropbox 文件。
	 * @param useLinkDownload 是 true 则按原文件名下载；否则下载到一个不重名的新文件
	 * @param item
	 * @param handler
	 */
	public final void downloadFile(boolean useLinkDownload,
			DropboxFile item, Handler handler) {
		if (useLinkDownload) {
			String name = item.name;
			String readdir = item.getParent();
			readdir = rootPath + readdir;
			File f = new File(readdir);
			// A rejected path sends 22, the failure code of the mode-0 set, without starting a
			// task.
			if (!isInsideRoot(new File(f, name))) {
				handler.sendEmptyMessage(22);
				return;
			}
			if (!f.exists()) {
				f.mkdirs();
			}
			java.io.File file = new java.io.File(f, name);
			new DownloadTask(this, 0, item, file, handler).execute();
		} else {
			String name = item.name;
			String readdir = item.getParent();
			java.io.File file;
			// Splits at the last dot so the counter goes before the extension.
			int dotIndex = name.lastIndexOf(".");
			String head = name;
			String tail = "";
			if (dotIndex >= 0) {
				head = name.substring(0, dotIndex);
				tail = name.substring(dotIndex);
			}
			readdir = rootPath + readdir;
			File f = new File(readdir);
			if (!isInsideRoot(new File(f, name))) {
				// 33 is the failure code of the mode-1 set.
				handler.sendEmptyMessage(33);
				return;
			}
			if (!f.exists()) {
				f.mkdirs();
			}
			file = new java.io.File(f, head + tail);
			int i = 1;
			// Probes numbered names until one is free: if a.txt and a(1).txt exist, the download
			// goes to a(2).txt; a name without a dot such as readme becomes readme(1).
			while (file.exists()) {
				file = new java.io.File(f, head + "(" + i + ")" + tail);
				i++;
			}
			new DownloadTask(this, 1, item, file, handler).execute();
		}
	}

}

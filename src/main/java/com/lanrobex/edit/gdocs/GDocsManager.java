/*
 * Holds the single shared client and the current Context used by the sync tasks, and starts
 * downloads into a fixed folder under AppStoreConfig.ROOT_PATH. getInstance sets the context on
 * the singleton, and getInfo reads back accounts that GDocsLoginActivity saved in "account_prefs".
 * download resolves a target file inside DOWNLOAD_DIR, refuses names that resolve outside it, and
 * hands off to DownloadTask. deleteEntries sends one delete request per item on the calling
 * thread.
 */
package com.lanrobex.edit.gdocs;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import gdocs.client.sync.feed.entry.SyncItem;

import com.google.gdata.client.Service;
import com.google.gdata.util.ContentType;
import com.google.gdata.util.ServiceException;
import com.google.gdata.util.common.base.StringUtil;

import com.lanrobex.office.explorer.crypto.DesCipher;
import com.lanrobex.office.explorer.model.GDocsFile;
import com.lanrobex.office.explorer.util.AppStoreConfig;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public final class GDocsManager {
	/**
	 * Created eagerly when the class loads. The constructor wires the client from the config and
	 * parsers below, so every caller shares one client and its credentials.
	 */
	static GDocsManager instance = new GDocsManager();
	
	public Context context;
	
	public static final String DOWNLOAD_DIR = AppStoreConfig.ROOT_PATH
	 + "/My GDocs";
	
	 a.a.a.c.a.b_2 clientConfig = new a.a.a.c.a.b_2("JavaGDataClientSampleAppV3.0", "https", "docs.google.com");
	 a.a.a.d.a.b_2 responseParser = new a.a.a.a.a_2();
	 a.a.a.a.c_2 entryParser;
	 a.a.a.c.a.a_2 client;
	
	private GDocsManager() {
		this.entryParser = new a.a.a.c.c.a.a_2(responseParser);
		this.client = new a.a.a.c.a.a_2(clientConfig, entryParser);
	}

	public static GDocsManager getInstance(Context context) {
		// Each call overwrites context, so the instance keeps whichever context was passed last.
		instance.context = context;
		return instance;
	}

	/**
	 * The account kept under key ("user&gdocs", user and password encrypted as GDocsLoginActivity
	 * stores them): { user name, password }, or null when there is none.
	 */
	public final String[] getInfo(String key) {
		String password = context.getSharedPreferences("account_prefs", Context.MODE_PRIVATE).getString(key, null);
		if (password == null)
			return null;
		DesCipher cipher = new DesCipher(context);
		// lastIndexOf finds the '&' of the "&gdocs" suffix even when the encrypted user name
		// itself contains '&'. A stored key with no '&' at all would throw from substring(0, -1).
		return new String[] { cipher.decrypt(key.substring(0, key.lastIndexOf('&'))), cipher.decrypt(password) };
	}

	public final void download(boolean forceDownload, GDocsFile item, Handler handler) {
		// When not forced, an existing file is kept and the download goes to a new numbered name
		// in mode 1. When forced, the same name is reused and overwritten in mode 0.
		if (!forceDownload) {
			File targetDir = new File(DOWNLOAD_DIR);
			if (!targetDir.exists()) {
				targetDir.mkdirs();
			}
			File targetFile = new File(targetDir, item.name);
			if (!isInsideDirectory(targetDir, targetFile)) {
				// 33 is mode 1's failure code, so the caller sees this rejection the same way as a
				// failed download.
				handler.sendEmptyMessage(33);
				return;
			}
			String itemName = targetFile.getName();
			String itemBaseName = itemName;
			String itemNameSuffix = "";
			// Splits at the last dot: "report.pdf" becomes "report" and ".pdf", so with report.pdf
			// and report(1).pdf present the loop settles on report(2).pdf. A name with no dot,
			// such as "notes", becomes "notes(1)".
			int dotIndex = itemName.lastIndexOf(".");
			if (dotIndex >= 0) {
				itemNameSuffix = itemName.substring(dotIndex);
				itemBaseName = itemName.substring(0, dotIndex);
			}
			int appendix = 1;
			while (targetFile.exists()) {
				String duplicationName = itemBaseName + "(" + appendix + ")";
				targetFile = new File(targetDir, duplicationName
						+ itemNameSuffix);
				appendix++;
			}
			if (!targetFile.exists()) {
				try {
					targetFile.createNewFile();
				} catch (IOException e) {
					Log.e("", "", e);
				}
			}
			DownloadTask downloadTask = new DownloadTask(this, 1, item,
					targetFile, handler);
			downloadTask.execute(new Void[0]);
		} else {
			File targetDir = new File(DOWNLOAD_DIR);
			if (!targetDir.exists()) {
				targetDir.mkdirs();
			}
			File targetFile = new File(targetDir, item.name);
			if (!isInsideDirectory(targetDir, targetFile)) {
				// 22 is mode 0's failure code, matching the forced download that would have
				// followed.
				handler.sendEmptyMessage(22);
				return;
			}
			if (!targetFile.exists())
				try {
					targetFile.createNewFile();
				} catch (IOException e) {
					Log.e("", "", e);
				}
			DownloadTask downloadTask = new DownloadTask(this, 0, item,
					targetFile, handler);
			downloadTask.execute(new Void[0]);
		}
	}

	private static boolean isInsideDirectory(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath();
			// The trailing separator stops a sibling such as ".../My GDocs2/x" from passing as
			// inside ".../My GDocs". A name such as "../x" resolves outside the folder and fails
			// the check.
			if (!dirPath.endsWith(File.separator)) {
				dirPath = dirPath + File.separator;
			}
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			Log.e("", "", e);
			return false;
		}
	}

	public final void deleteEntries(SyncItem[] items) {
		for (SyncItem item : items) {
			try {
				// The exception thrown here is caught by its own catch below, so an item without a
				// path is logged and skipped while the loop goes on.
				if (StringUtil.isEmpty(item.path)) {
					throw new a.a.a.d.b_2("No document ID -- cannot delete.");
				}
				// The item's etag is sent with the request. A failure on one item is logged and
				// does not stop the remaining items.
				URL deleteUrl = new URL(item.path + "?delete=true");
				String etag = item.etag;
				Service.GDataRequestFactory requestFactory = client.requestFactory;
				Service.GDataRequest request = requestFactory.getRequest(
						Service.GDataRequest.RequestType.DELETE, deleteUrl,
						ContentType.ATOM);
				request.setEtag(etag);
				request.execute();
			} catch (a.a.a.d.b_2 e) {
				Log.e("", "", e);
			} catch (IOException e) {
				Log.e("", "", e);
			} catch (ServiceException e) {
				Log.e("", "", e);
			}
		}
	}
}

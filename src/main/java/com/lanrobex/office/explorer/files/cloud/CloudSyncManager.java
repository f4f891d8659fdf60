package com.lanrobex.office.explorer.files.cloud;

import android.os.Handler;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.lanrobex.edit.dropbox.DropboxManager;
import com.lanrobex.edit.dropbox.LoginTask;
import com.lanrobex.edit.gdocs.DocumentListTask;
import com.lanrobex.edit.gdocs.GDocsManager;
import com.lanrobex.office.explorer.BaseExplorerActivity;
import com.lanrobex.office.explorer.CloudFragment;
import com.lanrobex.office.explorer.model.FileItem;

import java.util.ArrayList;

/**
 * Holds the explorer, handler and cloud service managers that the numbered Runnable classes in
 * this package use for cloud delete and download work.
 */
public final class CloudSyncManager {

	public BaseExplorerActivity explorer;
	public GDocsManager gdocsManager;
	public DropboxManager dropboxManager;
	public int progress;
	DropboxAPI<AndroidAuthSession> dropboxApi;
	CloudFragment provider;
	Handler handler;
	ArrayList<FileItem> pendingFiles;

	public CloudSyncManager(CloudFragment provider, BaseExplorerActivity explorer, Handler handler) {
		this.explorer = explorer;
		this.handler = handler;
		this.provider = provider;
		
		gdocsManager = GDocsManager.getInstance(explorer);
		dropboxManager = DropboxManager.attach(explorer);
		dropboxApi = DropboxManager.getApi();
		
		// The delete runnables remove each deleted item from pendingFiles.
		pendingFiles = provider.getFiles();
	}

	/**
	 * Starts a LoginTask with the given credentials and path and returns; the handler is passed on
	 * to the task.
	 */
	public final void uploadToDropbox(String email, String password, String path) {
		LoginTask lt = new LoginTask(explorer, dropboxManager, email, password, path, handler);
		lt.execute();
	}

	public final void uploadToGDocs(String email, String password, String path) {
		DocumentListTask listUploadTask = new DocumentListTask(explorer, gdocsManager, email, password, path, handler);
		listUploadTask.execute();
	}

}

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
import com.lanrobex.office.explorer.model.DropboxFile;
import com.lanrobex.office.explorer.model.FileItem;
import com.lanrobex.office.explorer.model.GDocsFile;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds the explorer, handler and cloud service managers that the Runnable classes in
 * this package use for cloud delete and download work.
 */
public final class CloudSyncManager {

	public BaseExplorerActivity explorer;
	public GDocsManager gdocsManager;
	public DropboxManager dropboxManager;
	public int progress;
	DropboxAPI<AndroidAuthSession> dropboxApi;
	CloudFragment fragment;
	Handler handler;
	ArrayList<FileItem> pendingFiles;

	public CloudSyncManager(CloudFragment fragment, BaseExplorerActivity explorer, Handler handler) {
		this.explorer = explorer;
		this.handler = handler;
		this.fragment = fragment;
		
		gdocsManager = GDocsManager.getInstance(explorer);
		dropboxManager = DropboxManager.attach(explorer);
		dropboxApi = DropboxManager.getApi();
		
		// The delete runnables remove each deleted item from pendingFiles.
		pendingFiles = fragment.getFiles();
	}

	/**
	 * Starts a LoginTask with the given credentials and path and returns; the handler is passed on
	 * to the task.
	 */
	public final void listDropbox(String email, String password, String path) {
		LoginTask lt = new LoginTask(explorer, dropboxManager, email, password, path, handler);
		lt.execute();
	}

	public final void listGDocs(String email, String password, String path) {
		DocumentListTask listTask = new DocumentListTask(explorer, gdocsManager, email, password, path, handler);
		listTask.execute();
	}

	/** Deletes the selected Google Docs files on a worker thread (messages 10 and 11). */
	public final void deleteFromGDocs() {
		new Thread(new DeleteGDocsFiles(this)).start();
	}

	public final void deleteFromDropbox() {
		new Thread(new DeleteDropboxFiles(this)).start();
	}

	/** Fetches a file under its own name to open it (messages 20 to 22). */
	public final void downloadFromGDocs(FileItem file) {
		handler.post(new DownloadGDocsFile(this, (GDocsFile) file));
	}

	public final void downloadFromDropbox(FileItem file) {
		handler.post(new DownloadDropboxFile(this, (DropboxFile) file));
	}

	/** Downloads a file under a name not yet taken (messages 30 to 33). */
	public final void downloadCopyFromGDocs(FileItem file) {
		handler.post(new DownloadGDocsCopy(this, (GDocsFile) file));
	}

	public final void downloadCopyFromDropbox(FileItem file) {
		handler.post(new DownloadDropboxCopy(this, (DropboxFile) file));
	}

	/** Opens the local copy that downloadFromGDocs or downloadFromDropbox fetched. */
	public final void openFile(FileItem file) {
		File local = file instanceof GDocsFile ? new File(GDocsManager.DOWNLOAD_DIR, file.name)
				: new File(DropboxManager.rootPath + file.getParent(), file.name);
		FileUtils.openFile(explorer, FileItem.fromFile(local), null);
	}

}

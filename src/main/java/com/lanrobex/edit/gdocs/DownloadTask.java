/*
 * Downloads one GDocsFile into a local file on a background thread and reports the outcome to a
 * Handler, using codes chosen by mode. Mode 0 uses 20 for start, 21 for success and 22 for
 * failure. Any other mode uses 30, 32 and 33, and code 31 carries progress values.
 * GDocsManager.download builds the task, picking mode 0 when it overwrites an existing name and
 * mode 1 when it writes to a fresh, numbered name.
 */
package com.lanrobex.edit.gdocs;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gdata.client.Service;
import com.google.gdata.util.ContentType;
import com.google.gdata.util.ServiceException;
import com.lanrobex.office.explorer.model.GDocsFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class DownloadTask extends AsyncTask {
	GDocsManager manager;
	GDocsFile item;
	int mode;
	File targetFile;
	Handler handler;

	public DownloadTask(GDocsManager manager, int mode, GDocsFile item,
			File targetFile, Handler handler) {
		this.mode = mode;
		this.manager = manager;
		this.item = item;
		this.targetFile = targetFile;
		this.handler = handler;
	}

	@Override
	protected final void onPreExecute() {
		if (mode == 0) {
			this.handler.sendEmptyMessage(20);
		} else {
			this.handler.sendEmptyMessage(30);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return downloadFile();
	}

	private boolean downloadFile() {
		InputStream inputStream = null;
		BufferedOutputStream outputStream = null;
		BufferedInputStream bufferedInputStream = null;
		try {
			if (!this.targetFile.exists()) {
				this.targetFile.createNewFile();
			}

			Service client = this.manager.client;
			// The request URL comes from the item's thumbnailPath and the ETag from its
			// displayName, and the item's type is used as the content type.
			URL contentUrl = new URL(this.item.thumbnailPath);
			String etag = item.displayName;
			ContentType contentType = new ContentType(item.getType());
			Service.GDataRequest request = client.requestFactory.getRequest(
			        Service.GDataRequest.RequestType.QUERY,
			        contentUrl, contentType);
			request.setEtag(etag);
			request.execute();
			
			
			inputStream = request.getResponseStream();
			// When there is no response stream nothing has been opened yet, so the finally block
			// has nothing to close and the result is false.
			if (inputStream == null) {
				return false;
			}
			bufferedInputStream = new BufferedInputStream(inputStream);
			outputStream = new BufferedOutputStream(new FileOutputStream(
					this.targetFile));
			// Copies in 512-byte chunks. read returns -1 at end of stream, which ends the loop.
			byte[] buffer = new byte[512];
			int readBytes;
			while (true) {
				readBytes = bufferedInputStream.read(buffer);
				if (readBytes <= 0) {
					break;
				}
				outputStream.write(buffer, 0, readBytes);
			}
			return true;
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ServiceException gde) {
			gde.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A return inside this finally replaces any earlier return, so a failed close turns a
			// finished copy's true into false.
			try {
				// Closing the buffered output stream flushes its last bytes, so a failed flush
				// also lands in the catch below.
				if (outputStream != null)
					outputStream.close();
				if (bufferedInputStream != null)
					bufferedInputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
				// a failed close counts as a failed download
				return false;
			}
		}
		return false;
	}

	@Override
	protected final void onProgressUpdate(Object... progress) {
		// Expects the first progress value to be an Integer and forwards it as the obj of message
		// 31.
		Integer[] downloadProgress = (Integer[]) progress;
		Message progressMsg = new Message();
		progressMsg.what = 31;
		progressMsg.obj = downloadProgress[0];
		this.handler.sendMessage(progressMsg);
	}

	@Override
	protected final void onPostExecute(Object obj) {
		Boolean downloadResult = (Boolean) obj;
		super.onPostExecute(downloadResult);
		// Unboxing the Boolean result chooses between the success code and the failure code for
		// the task's mode.
		if (downloadResult) {
			if (this.mode == 0)
				this.handler.sendEmptyMessage(21);
			else {
				this.handler.sendEmptyMessage(32);
			}
		} else if (this.mode == 0) {
			this.handler.sendEmptyMessage(22);
		} else {
			this.handler.sendEmptyMessage(33);
		}
	}
}

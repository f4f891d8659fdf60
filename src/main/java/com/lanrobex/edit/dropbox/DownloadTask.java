/*
 * Downloads one Dropbox file to a local file on a background thread and reports progress and
 * outcome to a Handler as message codes. The mode set by DropboxManager.downloadFile picks the
 * code set: 0 uses 20 start, 21 success, 22 failure; 1 uses 30 start, 31 progress, 32 success, 33
 * failure. onPreExecute and onPostExecute run around download(), whose ProgressListener also posts
 * to the same Handler while bytes arrive.
 */
package com.lanrobex.edit.dropbox;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dropbox.client2.ProgressListener;
import com.dropbox.client2.exception.DropboxException;
import com.lanrobex.office.explorer.model.DropboxFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
	File file;
	Handler handler;
	DropboxManager manager;
	DropboxFile item;

	// mode: 0 与 1 分别使用不同的消息码（20-22 与 30-33）
	int mode;

	public DownloadTask(DropboxManager manager, int mode, DropboxFile item,
			File file, Handler handler) {
		this.mode = mode;
		this.manager = manager;
		this.item = item;
		this.file = file;
		this.handler = handler;
	}

	@Override
	protected final void onPreExecute() {
		if(mode == 0) {
			handler.sendEmptyMessage(20);	
		} else {
			handler.sendEmptyMessage(30);	
		}
		
	}

	@Override
	protected final Boolean doInBackground(Void... params) {
		return download();
	}

	@Override
	protected final void onProgressUpdate(Integer... params) {
		Message msg = new Message();
		msg.what = 31;
		msg.obj = params[0];
		handler.sendMessage(msg);
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// result is download()'s boolean; any Dropbox or I/O exception there gives false.
		if (result) {
			if(mode == 0) {
				handler.sendEmptyMessage(21);	
			} else {
				handler.sendEmptyMessage(32);	
			}
		} else {
			if(mode == 0) {
				handler.sendEmptyMessage(22);	
			} else {
				handler.sendEmptyMessage(33);	
			}
		}
	}

	private boolean download() {
		BufferedOutputStream outputStream = null;
		try {
			// Opening the FileOutputStream creates or truncates the target, which downloadFile has
			// already checked to lie inside the Dropbox root.
			outputStream = new BufferedOutputStream(
					new FileOutputStream(file));

			if (!file.exists())
				file.createNewFile();
			
			ProgressListener progress = new ProgressListener() {
				@Override
				public void onProgress(long bytes, long total) {
					// Bytes reaching total counts as finished: mode 1 sends 32 carrying the total
					// size, mode 0 sends 21 with no payload; before that, mode 1 sends 31 with the
					// bytes so far and mode 0 sends 20.
					if (bytes >= total) {
						if(mode == 1) {
							Message msg = new Message();
							msg.what = 32;
							msg.obj = total;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(21);	
						}
					} else {
						if(mode == 1) {
							Message msg = new Message();
							msg.what = 31;
							msg.obj = bytes;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(20);	
						}
					}
				}
			};
			// Closing right after the transfer flushes the buffer before success is reported; the
			// finally block closes again when an exception skips this line.
			manager.getApi().getFile(item.getPath(), null, outputStream,  progress);
			outputStream.close();
		} catch (DropboxException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return true;
	}
}

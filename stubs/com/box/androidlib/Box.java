// Stand-in for the Box SDK (a cloud storage and sign-in service that can't be had here):
// an upload reads the stream and keeps the bytes on this machine, in memory, by file name.
package com.box.androidlib;

import android.os.Handler;
import android.os.Looper;

import com.box.androidlib.DAO.BoxFile;
import com.box.androidlib.ResponseListeners.FileUploadListener;
import com.box.androidlib.Utils.Cancelable;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class Box {
	public static final Map<String, byte[]> uploaded = new HashMap<String, byte[]>();
	private static final Box instance = new Box();

	public static Box getInstance(String apiKey) {
		return instance;
	}

	/** Reports progress and completion ("upload_ok" or "upload_cancelled") on the main thread. */
	public Cancelable upload(String authToken, String action, final InputStream in, final String fileName,
			long destinationId, final FileUploadListener listener) {
		final Cancelable task = new Cancelable();
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			public void run() {
				if (in == null) {
					listener.onFileNotFoundException(new FileNotFoundException(fileName));
					return;
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				try {
					for (int n; !task.isCancelled() && (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
						listener.onProgress(out.size());
					}
					in.close();
				} catch (IOException e) {
					listener.onIOException(e);
					return;
				}
				if (task.isCancelled()) {
					listener.onComplete(null, "upload_cancelled");
				} else {
					uploaded.put(fileName, out.toByteArray());
					listener.onComplete(new BoxFile(fileName), "upload_ok");
				}
			}
		});
		return task;
	}
}

package com.lanrobex.office.tasks;

import android.os.Handler;
import android.os.Looper;

import com.lanrobex.office.io.StreamUtils;
import com.lanrobex.office.loading.LoadListener;
import com.lanrobex.office.ui.ProgressListener;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a stream (a zip entry or a content URI) into a temp file on a worker thread, then closes
 * the streams and the archive they came from. The progress listener is told on the worker thread;
 * the load listener on the main thread.
 */
public final class FileLoadTask extends Thread {
	private final InputStream in;
	private final Closeable archive;
	private final OutputStream out;
	private final LoadListener listener;
	private final ProgressListener progress;
	private final Handler main = new Handler(Looper.getMainLooper());

	public FileLoadTask(InputStream in, Closeable archive, OutputStream out, LoadListener listener, ProgressListener progress) {
		this.in = in;
		this.archive = archive;
		this.out = out;
		this.listener = listener;
		this.progress = progress;
	}

	@Override
	public void run() {
		main.post(new Runnable() {
			public void run() {
				listener.onStart();
			}
		});
		progress.onStart();
		Throwable failure = null;
		try {
			StreamUtils.copy(in, out);
		} catch (Throwable e) {
			failure = e;
		}
		failure = close(archive, failure);
		progress.onFinish();
		final Throwable err = failure;
		main.post(new Runnable() {
			public void run() {
				if (err == null)
					listener.onSuccess();
				else
					listener.onError(err);
			}
		});
	}

	private static Throwable close(Closeable c, Throwable failure) {
		if (c == null)
			return failure;
		try {
			c.close();
		} catch (Throwable e) {
			if (failure == null)
				failure = e;
		}
		return failure;
	}
}

/*
 * Base activity that turns an incoming URI into a readable local file and hands it to subclasses
 * through onFileReady or onFileLoaded. A plain file that can be read is reported at once. An entry
 * inside a .zip, or any non-file URI read through the ContentResolver, is copied to a temp file by
 * a FileLoadTask. The task's LoadCallback records the result in fileState and calls onFileLoaded
 * on success. fileState is also read by the eject receiver, which shows an error when the volume
 * holding the open document is ejected.
 */
package com.lanrobex.office.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;

import com.lanrobex.storage.DocumentSource;
import com.lanrobex.util.FileUtils;
import com.lanrobex.office.analytics.Analytics;
import com.lanrobex.office.error.ErrorDisplay;
import com.lanrobex.office.error.UnsupportedFileException;
import com.lanrobex.office.loading.LoadListener;
import com.lanrobex.office.lib.common.R;
import com.lanrobex.office.tasks.FileLoadTask;
import com.lanrobex.office.util2.CharsetLookup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class DocumentActivity extends Activity {
	/**
	 * Called with the requested URI when a plain file can be read where it is; fileState is
	 * updated before the call.
	 */
	public abstract void onFileReady(Uri fileUri);


	/**
	 * Called after a copy finishes: result is the temp file's URI, and mimeType is the
	 * ContentResolver type, or null for zip entries.
	 */
	public abstract void onFileLoaded(Uri result, String mimeType);

	protected ProgressListener progressListener;

	/**
	 * Set true at the end of onCreate and false after onDestroy.
	 */
	boolean active;
	/**
	 * Path details of the document being shown; ejectReceiver reads them to decide whether an
	 * eject affects it.
	 */
	protected FileState fileState = new FileState();

	BroadcastReceiver ejectReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)) {
				String info = getIntent().getStringExtra("com.lanrobex.office.TEMP_PATH");
				String volPath = intent.getData().getPath();
				String volPrefix = volPath;
				// Appending a slash keeps a volume such as /mnt/sdcard from matching paths on
				// /mnt/sdcard2.
				if (!volPath.endsWith("/")) {
					volPrefix = volPath + "/";
				}

				// Either the temp path passed in the launching intent or the open document's path
				// lies on the ejected volume; && binds tighter than ||, so fullPath is only tested
				// when it is non-null.
				if ((info != null && info.startsWith(volPrefix))
						|| fileState.fullPath != null
						&& fileState.fullPath.startsWith(volPrefix)) {
					String errmsg = DocumentActivity.this.getString(R.string.sdcard_eject_exception);
					ErrorDisplay.startErrorActivity(DocumentActivity.this,
							String.format(errmsg, volPath));
				}
			}

		}
	};

	public DocumentActivity() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* register for sdcard eject events */
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		// Media eject broadcasts carry a file: URI of the mount point, so the filter needs this
		// data scheme to match them.
		filter.addDataScheme("file");
		registerReceiver(ejectReceiver, filter);

		// requestWindowFeature returns false when the progress feature is unavailable; visible
		// then keeps the listener away from the progress bar. Android requires window features to
		// be requested before content is set, which is why this happens in onCreate.
		ActivityProgressListener l = new ActivityProgressListener();

		/* show normal progress bar (e.g. for unzipping) */
		l.visible = requestWindowFeature(Window.FEATURE_PROGRESS);
		this.progressListener = l;

		active = true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.pauseSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.resumeSession(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.startSession(this);
	}

	@Override
    protected void onStop() {
    	super.onStop();
        Analytics.stopSession(this);
    }


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; nulling the field drops the receiver's
		// reference to this activity.
		unregisterReceiver(ejectReceiver);
		ejectReceiver = null;

		super.onDestroy();

		active = false;
	}

	/**
	 * Current copy task; LoadCallback clears it when loading starts, fails or succeeds.
	 */
	FileLoadTask fileLoadTask;


	/**
	 * Receives FileLoadTask results for one copy: file is the temp destination, uri the requested
	 * source, and fileType an optional display name that replaces the URI's last segment in
	 * fileState.
	 */
	protected final class LoadCallback implements LoadListener {
		File file;
		String mimeType;
		String fileType;
		Uri uri;

		public LoadCallback(File file, String type, String lastName, Uri uri) {
			this.file = file;
			this.mimeType = type;
			this.fileType = lastName;
			this.uri = uri;
		}

		@Override
		public void onStart() {
			fileLoadTask = null;
		}

		@Override
		public void onError(Throwable err) {
			fileLoadTask = null;

			String msg = DocumentActivity.this.getString(R.string.file_can_not_open);
			ErrorDisplay.startErrorActivity(DocumentActivity.this, msg
					+ err.getMessage());
		}

		@Override
		public void onSuccess() {
			fileLoadTask = null;
			Uri uri = Uri.fromFile(file);

			// fullPath stays the requested path (for example /sdcard/a.zip/doc.txt) while tempPath
			// points at the copy; isTemporary is true because the copy is a temp file.
			fileState.update(this.uri, fileType, true, uri.getPath());

			onFileLoaded(uri, mimeType);

		}
	}


	/**
	 * Reports a readable file at once, otherwise starts an asynchronous copy; failures are shown
	 * through ErrorDisplay instead of being thrown.
	 */
	public final void openUri(Uri uri, DocumentSource ms) {

		if ("file".equalsIgnoreCase(uri.getScheme())) {
			boolean canRead = false;
			File file = new File(uri.getPath());

			if (file.exists() && file.canRead()) {
				canRead = true;
			} else {
				// usable unless some ancestor is a file (e.g. an entry inside a zip)
				canRead = true;
				// Walks up the ancestors: a regular file among them means the path points inside
				// an archive and can't be read directly, while a missing path whose ancestors are
				// all directories still counts as readable.
				for (File parentFile = file.getParentFile(); parentFile != null; parentFile = parentFile.getParentFile()) {
					if (parentFile.isFile()) {
						canRead = false;
						break;
					}
				}
			}

			if (canRead) {
				// No copy is made here, so the URI's own path doubles as the temp path;
				// isTemporary comes from FileUtils.
				fileState.update(uri, null, FileUtils.isTemporaryFile(uri), uri.getPath());

				onFileReady(uri);
			} else {
				try {
					String uriPath = uri.getPath();
					// Splits /sdcard/a.zip/doc.txt into filePath /sdcard/a.zip and fileName
					// doc.txt; a parent path not ending in .zip opens nothing.
					int pos = uriPath.lastIndexOf('/');
					if (pos == -1) {
						throw new UnsupportedFileException();
					}

					String fileName = uriPath.substring(pos + 1);
					String filePath = uriPath.substring(0, pos);

					if (filePath.toLowerCase().endsWith(".zip")) {

						ZipFile zipFile = null;
						try {

							zipFile = new ZipFile(filePath);
							String zipEntryPath = uriPath.substring(pos + 1);

							// The entry is looked up by the last segment alone, so it matches an
							// entry stored at the archive root.
							ZipEntry ze = zipFile.getEntry(zipEntryPath);
							if (ze != null) {
								InputStream in = zipFile.getInputStream(ze);
								if (in != null) {
									File tempFile = ms.createTempFile(fileName);
									// The decoded name becomes fileType, which LoadCallback stores
									// as the file name in fileState.
									String lastName = CharsetLookup
											.decodeLatin1(fileName);

									fileLoadTask = new FileLoadTask(in,
											zipFile, new FileOutputStream(
													tempFile), new LoadCallback(
													tempFile, null, lastName,
													uri), progressListener);

									fileLoadTask.start();
									// The task now holds the open archive; clearing the local
									// keeps the finally block from closing it while the copy runs.
									zipFile = null;
								}
							}
						} catch (Exception e) {
							ErrorDisplay.handleError(this, e);
						} finally {
							if (zipFile != null) {
								try {
									zipFile.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				} catch (Throwable e) {
					ErrorDisplay.handleError(this, e);
				}
			}
		} else {
			InputStream in = null;
			try {
				ContentResolver cr = getContentResolver();
				in = cr.openInputStream(uri);

				String type = cr.getType(uri);

				// Content URIs give no file name here, so the copy gets a fixed name and
				// LoadCallback gets no fileType; fileState then takes the name from the URI's last
				// segment.
				File tempFile = ms.createTempFile("stream.dat");

				fileLoadTask = new FileLoadTask(in, null, new FileOutputStream(
						tempFile), new LoadCallback(tempFile, type, null, uri),
						progressListener);
				fileLoadTask.start();
			} catch (Exception e) {
				// The stream is closed only on failure; on success the running task holds it.
				if (in != null) {
					try {
						in.close();
					} catch (IOException ce) {
						ce.printStackTrace();
					}
				}
				String msg = DocumentActivity.this.getString(R.string.file_can_not_open);
				ErrorDisplay.startErrorActivity(this, msg+ e.getMessage());
			}
		}
	}

	/**
	 * Mirrors load progress on the window's progress bar; runOnUiThread lets the task call these
	 * hooks from any thread.
	 */
	final class ActivityProgressListener extends ProgressListener {
		SetProgressRunnable state = new SetProgressRunnable();
		boolean visible;

		@Override
		public void onStart() {
			if (visible) runOnUiThread(new Runnable() {
				public void run() {
					setProgressBarIndeterminate(true);
					setProgressBarVisibility(true);
				}
			});
		}

		@Override
		public void onFinish() {
			if (visible) runOnUiThread(new Runnable() {
				public void run() {
					setProgressBarVisibility(false);
				}
			});
		}

		/**
		 * run applies the stored progress value to the window progress bar, so progress must be
		 * set before the runnable is posted.
		 */
		protected final class SetProgressRunnable implements Runnable {
			public int progress;
			public void run() {
				setProgress(progress);
			}
		}
	}

	/**
	 * Serializable holder of the current document's path parts, filled only by update.
	 */
	protected static final class FileState implements Serializable {
		public boolean isTemporary;
		public String tempPath;
		public String fullPath;
		public String fileName;
		public String extension;
		public String directory;

		FileState() { }

		/*
		 * fileName may contain extension, and it may be replaced by supplied one
		 */
		final void update(Uri uri, String supplied, boolean isTemporary, String tempPath) {
			// For /sdcard/docs/report.doc this gives fileName report.doc and directory
			// /sdcard/docs/; directory is cut before a supplied name replaces fileName.
			this.isTemporary = isTemporary;
			this.fullPath = uri.getPath();
			this.tempPath = tempPath;
			this.fileName = uri.getLastPathSegment();
			this.directory = fullPath.substring(0, fullPath.length()
					- fileName.length());
			if (supplied != null) {
				fileName = supplied;
			}

			// The extension keeps its dot: report.doc gives extension .doc and fileName report; a
			// name without a dot leaves extension null and the name whole.
			int pos = fileName.lastIndexOf('.');
			if (pos == -1) {
				extension = null;
			} else {
				extension = fileName.substring(pos);
				fileName = fileName.substring(0, pos);
			}
		}
	}
}

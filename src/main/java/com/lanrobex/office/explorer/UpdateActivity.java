/*
 * Walks the user through dialogs that offer either an update described by a "token" string array
 * or another app with up to five download URLs, then opens a market search for the package or
 * downloads the APK directly. onCreate copies intent extras into fields and opens the first
 * dialog, and onCreateDialog builds each dialog. The direct download runs on a background thread
 * that writes a ".tmp" file, renames it to the target path, sets downloadedFile and totalSize, and
 * posts a message. messageHandler handles that message on the main thread, starts the installer or
 * shows a failure toast, and finishes the activity.
 */
package com.lanrobex.office.explorer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrobex.office.explorer.adapter2.AppInfoCache;
import com.lanrobex.office.explorer.task.DownloadTracker;
import com.lanrobex.office.explorer.util.ExplorerUtils;
import com.lanrobex.office.explorer.view.OfficeDialog;
import com.lanrobex.office.io.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateActivity extends Activity implements
		OnCancelListener {

	/**
	 * Written by the download thread from the response Content-Length cast to int, and read by
	 * messageHandler on the main thread.
	 */
	int totalSize;
	private String updatePath;
	private String newVersion;
	private String packageName;
	private String appName;
	private String info;
	private String iconUrl;
	private boolean isUpdate;
	private ProgressBar progressBar;
	private TextView progressPercentText;
	private TextView progressSizeText;

	private static final int MSG_PROGRESS = 1;
	private static final int MSG_DOWNLOAD_DONE = 2;
	private static final int MSG_DOWNLOAD_FAILED = 3;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * worker threads use it to get UI work onto the main thread.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UpdateActivity.MSG_PROGRESS:
				// The zero check keeps the division below from throwing when no size has been
				// recorded yet.
				if (UpdateActivity.this.totalSize != 0) {
					int progress = msg.arg1 / totalSize * 100;
					UpdateActivity.this.progressBar.setProgress(progress);
					UpdateActivity.this.progressPercentText.setText(progress
							+ "%");

					UpdateActivity.this.progressSizeText
							.setText(ExplorerUtils.formatSize(msg.arg1)
									+ "/"
									+ ExplorerUtils.formatSize(totalSize));
				}
				break;
			case UpdateActivity.MSG_DOWNLOAD_DONE:
				// removeDialog discards the cached progress dialog, so a later showDialog builds a
				// fresh one.
				UpdateActivity.this.removeDialog(DIALOG_PROGRESS);
				// downloadedFile is the renamed file from the worker thread; only a file that
				// passes this check is handed to the installer.
				if (AppInfoCache.isValidApk(downloadedFile)) {
					try {
						Intent installIntent = new Intent(Intent.ACTION_VIEW);
						// The flag is added because the installer is started as its own task.
						installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						installIntent.setDataAndType(Uri.fromFile(downloadedFile), "application/vnd.android.package-archive");
						// If no installer can be started, the exception is swallowed and the
						// activity still finishes below.
						UpdateActivity.this.startActivity(installIntent);
					} catch (Exception e) {
					}
				} else {
					Toast.makeText(
							UpdateActivity.this,
							getResources().getString(
									R.string.explorer_download_cloud_file_failed),
							Toast.LENGTH_SHORT).show();
				}
				// The activity ends whether the install was launched or the toast was shown.
				finish();
				break;
			case MSG_DOWNLOAD_FAILED:
				Toast.makeText(
									UpdateActivity.this,
									getResources().getString(
											R.string.explorer_download_cloud_file_failed),
									Toast.LENGTH_SHORT).show();
				UpdateActivity.this.removeDialog(DIALOG_PROGRESS);
				finish();
				break;
			}
		};
	};

	/**
	 * Registered on every dialog, so cancelling any of them, e.g. with Back, closes the activity.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, so it comes ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		isUpdate = intent.getBooleanExtra("isUpdate", false);
		if (isUpdate) {
			// Token layout used here: index 0 is the new version, 2 is the download path, and 3 is
			// the package name; a missing array or a one-element array means no update.
			token = intent.getExtras().getStringArray("token");
			if (token == null || token.length == 1) {
				showDialog(DIALOG_NO_UPDATE);
			} else {
				newVersion = token[0];
				updatePath = token[2];

				// Backslashes in the path become forward slashes before the path is used as a URL.
				updatePath = updatePath.replace("\\", "/");

				packageName = token[3];
				// With no package name in the token, the update targets this app's own package.
				if (packageName == null)
					packageName = getPackageName();

				showDialog(DIALOG_NEW_VERSION);
			}
		} else {
			// Five fixed slots, one per "downloadUrlN" extra; the download thread tries them in
			// order and skips empty ones.
			downloadUrls = new String[5];
			downloadUrls[0] = intent.getStringExtra("downloadUrl1");
			downloadUrls[1] = intent.getStringExtra("downloadUrl2");
			downloadUrls[2] = intent.getStringExtra("downloadUrl3");
			downloadUrls[3] = intent.getStringExtra("downloadUrl4");
			downloadUrls[4] = intent.getStringExtra("downloadUrl5");

			packageName = intent.getStringExtra("packageName");
			appName = intent.getStringExtra("appName");
			info = intent.getStringExtra("info");
			iconUrl = intent.getStringExtra("iconUrl");

			showDialog(DIALOG_NEW_APP);
		}
	}

	/**
	 * Dialog ids passed to showDialog, dismissDialog and removeDialog; onCreateDialog switches on
	 * them.
	 */
	private final int DIALOG_PROGRESS = 130;
	private final int DIALOG_NO_UPDATE = 103;
	private final int DIALOG_NEW_VERSION = 104;
	private final int DIALOG_ADDRESS_CHOOSER = 105;
	private final int DIALOG_NEW_APP = 106;
	String[] downloadUrls;
	/**
	 * Points first at the ".tmp" file, then at the final path after a successful rename; the
	 * handler reads it for validation and install.
	 */
	File downloadedFile;
	private String[] token;

	@Override
	protected Dialog onCreateDialog(int dialogId) {
		switch (dialogId) {
			case DIALOG_NEW_VERSION: {
				OfficeDialog.Builder builder = new OfficeDialog.Builder(this);
				builder.setTitle(R.string.app_name);
				String updateTip = getResources().getString(
					R.string.explorer_new_version);
				// The string resource is a format pattern that receives the new version.
				String newversionTip = String.format(updateTip, newVersion);
				builder.message = newversionTip;
				// 立即更新按钮
				builder.setPositiveButton(R.string.explorer_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// The confirmation dialog closes before the address chooser opens in
							// its place.
							dismissDialog(DIALOG_NEW_VERSION);
							showDialog(DIALOG_ADDRESS_CHOOSER);
						}
					});
				builder.setNegativeButton(R.string.explorer_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							finish();
						}
					});
				OfficeDialog dialog = builder.create();
				dialog.setOnCancelListener(this);
				return dialog;
			}
			case DIALOG_ADDRESS_CHOOSER: {
				View view = getLayoutInflater().inflate(
					R.layout.explorer_dialog_update_address, null);
				// Rows come from a string array, and the click handler gives meaning only to
				// positions 0 (market search) and 1 (direct download).
				ListView lv = (ListView) view.findViewById(R.id.list);
				lv.setAdapter(new ArrayAdapter<String>(this,
					R.layout.explorer_update_address_item, getResources()
							.getStringArray(R.array.explorer_update_address)));

				OfficeDialog.Builder builder = new OfficeDialog.Builder(this);
				builder.setTitle(R.string.explorer_update_choice);
				builder.customView = view;
				// Made final so the click listener below can dismiss this same dialog.
				final OfficeDialog dialog = builder.create();

				lv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						switch (position) {
						// Both download modes save to the same APK path from AppInfoCache and show
						// the progress dialog before starting the thread.
						case 1:
							final String apkFilePath = AppInfoCache.getApkFile(
									UpdateActivity.this, packageName)
									.getAbsolutePath();
							if (isUpdate) {
								showDialog(DIALOG_PROGRESS);

								new Thread() {
									private final String url;
									private final String destPath;

									{
										this.url = updatePath;
										this.destPath = apkFilePath;
									}

									@Override
									public void run() {
										HttpClient httpclient = new DefaultHttpClient();

										// Only spaces are escaped, e.g. "a b.apk" becomes
										// "a%20b.apk"; other characters are passed through
										// unchanged.
										String fixedUrl = url.replace(" ",
												"%20");
										HttpGet httpget = new HttpGet(fixedUrl);

										try {
											HttpResponse response = httpclient
													.execute(httpget);
											Message completeMsg = new Message();
											int statusCode = response
													.getStatusLine()
													.getStatusCode();
											if (statusCode == 200) {
												HttpEntity entity = response
														.getEntity();
												InputStream is = entity
														.getContent();
												// getContentLength returns a negative value when the
												// server sends no length, and the int cast truncates
												// lengths above Integer.MAX_VALUE.
												totalSize = (int) entity
														.getContentLength();
												if (is != null) {
													// Writing to "<dest>.tmp" and renaming afterwards
													// means the destination path only ever holds a
													// completely copied file.
													File fileapk = new File(
															destPath
																	+ ".tmp");
													downloadedFile = fileapk;
													if (fileapk.exists()) {
														fileapk.delete();
													}
													// copy closes both; is is closed here too when the file can't be opened.
													try {
														StreamUtils.copy(is, new FileOutputStream(fileapk));
													} finally {
														is.close();
													}

													// A failed rename is reported as a failed download,
													// even though the ".tmp" file was written.
													if (fileapk.renameTo(new File(
															destPath))) {
														downloadedFile = new File(
																destPath);
														completeMsg.what = MSG_DOWNLOAD_DONE;
														messageHandler
																.sendMessage(completeMsg);
													} else {
														completeMsg.what = MSG_DOWNLOAD_FAILED;
														messageHandler
																.sendMessage(completeMsg);
													}
												}
											} else {
												completeMsg.what = MSG_DOWNLOAD_FAILED;
												messageHandler
														.sendMessage(completeMsg);
											}
										} catch (ClientProtocolException e) {
											e.printStackTrace();
											// Protocol and I/O errors both end in the same failure
											// message, so the handler closes the dialog and
											// finishes.
											messageHandler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
										} catch (IOException e) {
											e.printStackTrace();
											messageHandler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
										}
									}

								}.start();
								// Tracking happens as soon as the thread starts, before the
								// download has finished or succeeded.
								DownloadTracker.trackDownload(UpdateActivity.this);
							} else {
								showDialog(DIALOG_PROGRESS);
								new Thread() {
									private final String destPath;

									{
										this.destPath = apkFilePath;
									}

									@Override
									public void run() {
										boolean success = false;
										// The loop stops at the first success: e.g. with slot 1
										// empty, slot 2 failing and slot 3 succeeding, slots 4 and
										// 5 are never requested.
										for (int i = 0, length = downloadUrls.length; i < length
												&& !success; i++) {
											if (TextUtils
													.isEmpty(downloadUrls[i]))
												continue;
											// downloadTo returns true only after a 200 response
											// with a body, a successful rename and a valid APK at
											// the target path.
											success = downloadTo(
													downloadUrls[i], destPath);
										}

										// The message is posted only after every URL has been
										// tried, so the handler sees exactly one outcome.
										Message completeMsg = new Message();
										if (success) {
											completeMsg.what = MSG_DOWNLOAD_DONE;
											messageHandler
													.sendMessage(completeMsg);
										} else {
											completeMsg.what = MSG_DOWNLOAD_FAILED;
											messageHandler
													.sendMessage(completeMsg);
										}
									}

									private boolean downloadTo(String url,
											String destPath) {
										// Every early exit or caught exception leaves this false,
										// which makes the loop move on to the next URL.
										boolean ret = false;
										HttpClient httpclient = new DefaultHttpClient();

										String fixedUrl = url.replace(" ",
												"%20");
										HttpGet httpget = new HttpGet(fixedUrl);

										try {
											HttpResponse response = httpclient
													.execute(httpget);
											int statusCode = response
													.getStatusLine()
													.getStatusCode();
											if (statusCode == 200) {
												HttpEntity entity = response
														.getEntity();
												InputStream is = entity
														.getContent();
												totalSize = (int) entity
														.getContentLength();
												if (is != null) {
													File fileapk = new File(
															destPath
																	+ ".tmp");
													// Each attempt overwrites downloadedFile, so after a
													// total failure it refers to the last attempt's
													// file.
													downloadedFile = fileapk;
													if (fileapk.exists()) {
														fileapk.delete();
													}
													// copy closes both; is is closed here too when the file can't be opened.
													try {
														StreamUtils.copy(is, new FileOutputStream(fileapk));
													} finally {
														is.close();
													}

													if (fileapk.renameTo(new File(destPath))) {
														downloadedFile = new File(destPath);
														// The APK is checked here as well as in the handler,
														// so an invalid file counts as failure and the next
														// URL is tried.
														if (AppInfoCache.isValidApk(new File(destPath))) {
															ret = true;
														}
													}
												}
											} 
										} catch (ClientProtocolException e) {
											e.printStackTrace();
										} catch (IOException e) {
											e.printStackTrace();											
										} 
										return ret;
									}
								}.start();
							}

							break;

						case 0:
							try {	
								// Searches the market app for the exact package name; with no
								// market app installed, a toast is shown instead.
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("market://search?q=pname:"
												+ packageName)));							
							} catch (ActivityNotFoundException e) {
								Toast
										.makeText(
												UpdateActivity.this,
												getResources()
														.getString(
																R.string.explorer_fail_download_box),
												Toast.LENGTH_LONG).show();
							} catch (Exception e) {
							}  finally {
								// The activity finishes whether or not the market app opened.
								finish();
							}
							break;

						default:
							// Any other row returns early, leaving the chooser open.
							return;
						}
						// Reached only after position 0 or 1 has been handled.
						dialog.dismiss();
					}
				});

				dialog.setOnCancelListener(this);
				return dialog;
			}
			case DIALOG_NEW_APP: {
				OfficeDialog.Builder builder = new OfficeDialog.Builder(this);
				// The icon "URL" is treated as a local file path and is decoded only when that
				// file exists.
				if (iconUrl != null) {
					File fileIcon = new File(iconUrl);
					if (fileIcon.exists()) {
						builder.iconBitmap = BitmapFactory.decodeFile(iconUrl);
					}
				}
				builder.title = appName;
				builder.message = info;
				// 立即下载
				builder.setPositiveButton(R.string.explorer_download,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Amazon builds hand the first URL to an ACTION_VIEW intent and
								// skip both the chooser and the market search.
								if (StoreFlags.isAmazonStore) {
									Intent downurl = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse(downloadUrls[0]));
									startActivity(downurl);
									finish();
								} else {									
									// When the chooser is enabled, the user picks between market
									// search and direct download; otherwise the market search
									// starts straight away.
									if (ExplorerUtils.useAddressChooser()) {
										showDialog(DIALOG_ADDRESS_CHOOSER);
									} else {
										try {								
											startActivity(new Intent(Intent.ACTION_VIEW,
															Uri.parse("market://search?q=pname:"
																			+ packageName)));
										} catch (ActivityNotFoundException e) {
											Toast
													.makeText(
															UpdateActivity.this,
															getResources()
																	.getString(
																			R.string.explorer_fail_download_box),
															Toast.LENGTH_LONG)
													.show();
										} catch (Exception e) {
										} finally {
											finish();
										}
									}
									dialog.dismiss();
								}
							}

						});
				builder.setNegativeButton(R.string.explorer_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Cancelling, not just dismissing, fires the activity's onCancel,
								// which finishes it.
								dialog.cancel();
							}
						});
				OfficeDialog dialog = builder.create();
				dialog.setOnCancelListener(this);
				return dialog;
			}
			case DIALOG_PROGRESS: {
				View view = getLayoutInflater().inflate(
						R.layout.explorer_progress_dialog, null);
				TextView progressTip = (TextView) view
						.findViewById(R.id.progress_tip);
				// The progress dialog shows a fixed download title above its custom layout.
				progressTip.setText(getResources().getString(
						R.string.explorer_download_title));

				OfficeDialog.Builder builder = new OfficeDialog.Builder(this);
				builder.customView = view;
				final OfficeDialog dialog = builder.create();
				dialog.setOnCancelListener(this);
				return dialog;
			}
			case DIALOG_NO_UPDATE: {
				OfficeDialog.Builder builder = new OfficeDialog.Builder(this);
				builder.setTitle(R.string.app_name);
				// Shown when the token gives no usable update, and confirming simply closes the
				// activity.
				builder.message = getString(R.string.explorer_no_update);
				builder.setPositiveButton(R.string.explorer_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				final OfficeDialog dialog = builder.create();
				dialog.setOnCancelListener(this);
				return dialog;
			}
		}
		// Ids outside the switch go to the framework's default handling.
		return super.onCreateDialog(dialogId);
	}
}

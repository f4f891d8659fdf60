/*
 * Shows a single file, named by the "TEXTFILENAME" intent extra, full screen in a WebView. Paths
 * ending in ".htm" or ".html" are loaded directly as a file URL. Any other file is read on a
 * background thread and shown as plain text, using the charset that detectCharset guesses from its
 * head, or UTF-8. Both branches post their WebView call to the UI thread, and the worker then
 * messages a Handler that closes the progress dialog. The Back key asks for confirmation before
 * finishing, and the start, stop, pause and resume callbacks pass through to Analytics session
 * calls.
 */
package com.lanrobex.edit.htm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lanrobex.extendedFormat.R;
import com.lanrobex.office.analytics.Analytics;

import org.mozilla.universalchardet.UniversalDetector;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;

public class HtmlViewer extends Activity {
	private WebView webView;
	private WebSettings webSettings;
	private String filePath;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.txt_main);

		Intent i = getIntent();
		this.filePath = i.getStringExtra("TEXTFILENAME");
		// Without the extra the activity ends before any view lookup, so everything below can
		// assume filePath is non-null.
		if (filePath == null) {
			this.finish();
			return;
		}
		webView = (WebView) findViewById(R.id.txtwebview);
		webSettings = webView.getSettings();
		// Local files may be opened, but pages loaded from file URLs cannot reach other file URLs
		// or cross-origin content.
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "click");
		params.put("label", "open html file");
		Analytics.logEvent(this, Analytics.Product.HTML, Analytics.EventKind.Open, null);

		// The two true arguments make the dialog indeterminate and cancelable by the user.
		final ProgressDialog progressDialog = ProgressDialog.show(this, getString(R.string.loading), getString(R.string.welcome_to_olive), true, true);

		// Created in onCreate, so the Handler is bound to the main looper and handleMessage runs
		// on the UI thread; any exception from dismiss is ignored.
		final Handler handler = new Handler() {
			@Override
			public final void handleMessage(final Message msg) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {

				}
				super.handleMessage(msg);
			}
		};
		new Thread() {
			@Override
			public final void run() {
				// The extension test is case-sensitive, so "page.HTML" takes the plain-text
				// branch.
				if (HtmlViewer.this.filePath.endsWith(".htm") || HtmlViewer.this.filePath.endsWith(".html")) {
					// A WebView takes calls on the UI thread only.
					runOnUiThread(new Runnable() {
						public void run() {
							webView.loadUrl("file://" + HtmlViewer.this.filePath);
						}
					});
				} else {
					File filename = new File(HtmlViewer.this.filePath);
					try {
						Charset encoding = detectCharset(filename);
						// A null result (no guess, or any read or lookup error) falls back to
						// UTF-8.
						if (encoding == null) {
							encoding = Charset.forName("UTF-8");
						}

						StringBuffer sb = new StringBuffer();
						BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(filename), encoding.name()));
						String line = "";
						line = in.readLine();
						while (line != null) {
							// readLine strips line terminators and each line gets "\n", so CRLF
							// files become LF and the text always ends with a newline.
							sb.append(line).append("\n");
							line = in.readLine();
						}
						in.close();
						runOnUiThread(new Runnable() {
							public void run() {
								// The text/plain MIME type makes any markup show literally; the
								// data is already a Java String, so the platform default charset
								// name only describes that string.
								webView.loadDataWithBaseURL(null, sb.toString(), "text/plain", Charset.defaultCharset().name(), null);
							}
						});
					} catch (FileNotFoundException e) {
					} catch (IOException e) {
					} catch (OutOfMemoryError e) {
						// Finishing here does not stop the thread; execution still continues to
						// send the message below.
						HtmlViewer.this.finish();
					}
				}
				Message msg = handler.obtainMessage();
				handler.sendMessage(msg);
			}
		}.start();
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

	/**
	 * Feeds only the first read of up to 4096 bytes to the detector, then ends input; returns null
	 * when nothing is detected or when any exception occurs, including a detected name that
	 * Charset.forName rejects.
	 */
	private static Charset detectCharset(File file) {
		Charset charset = null;

		try {
			UniversalDetector detector = new UniversalDetector();
			byte[] head = new byte[4096];

			BufferedInputStream input = new BufferedInputStream(new FileInputStream(file));

			detector.handleData(head, 0, input.read(head));
			detector.dataEnd();
			String name = detector.getDetectedCharset();
			charset = name == null ? null : Charset.forName(name);

			input.close();
		} catch (Exception ex) {
			charset = null;
		}

		return charset;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the activity closes only through the dialog's OK
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setTitle(R.string.confirm_exit).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					HtmlViewer.this.finish();
					dialog.dismiss();
				}
			}).show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

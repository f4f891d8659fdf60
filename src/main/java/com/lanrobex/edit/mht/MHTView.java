package com.lanrobex.edit.mht;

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
import android.webkit.WebViewClient;

import c.a.b.a.b_2;
import c.a.b.a.e.d;
import c.a.b.a.e.h;
import c.a.b.a.e.j;
import c.a.b.a.e.n;
import c.a.b.a.f.e;
import c.c.b.f;

import com.lanrobex.extendedFormat.R;
import com.lanrobex.office.analytics.Analytics;
import com.lanrobex.storage.DocumentSource;
import com.lanrobex.storage.PathUtil;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Collections;
import java.util.HashMap;

public class MHTView extends Activity {

	private WebView webView;
	private WebViewClient webViewClient;
	private String mhtPath = null;
	private DocumentSource tempStore;
	private WebSettings webSettings;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mht_main);
		Intent i = getIntent();
		this.mhtPath = i.getData().getPath();
		tempStore = PathUtil.documentSourceFor(i.getStringExtra("com.lanrobex.office.TEMP_PATH"));

		baseUrl = "file://".concat(tempStore.tempDir.getPath()).concat("/");

		webView = (WebView) findViewById(R.id.webview);
		webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);

		Analytics.logEvent(this, Analytics.Product.MHT, Analytics.EventKind.Open, null);

		final ProgressDialog progressDialog = ProgressDialog.show(this, getString(R.string.loading), getString(R.string.welcome_to_olive), true, true);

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

				MHTView.this.openMht(MHTView.this.mhtPath);
				findMainHeader();
				webSettings.setDefaultTextEncodingName(MHTView.this.defaultEncoding);
				if (mhtMessage != null && mhtMessage.d()) {
					j mp = (j) mhtMessage.b;
					for (Object child : Collections.unmodifiableList(mp.a)) {
						processPart((d) child, ProcessMode.REPLACELINKS);
					}
				}

				webViewClient = new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
						return super.shouldOverrideUrlLoading(view, url);
					}

					@Override
					public void onLoadResource(final WebView view, final String url) {
						super.onLoadResource(view, url);
					}
				};

				webView.loadUrl(MHTView.this.baseUrl + MHTView.this.localFileNames.get(MHTView.this.mainLocation));

				webView.setWebViewClient(webViewClient);

				if (mhtMessage != null) {
					mhtMessage.b();
				}

				Message msg = handler.obtainMessage();
				handler.sendMessage(msg);
			}
		}.start();

	}

	private boolean saveResource(d part) {

		e origLoc = part.a.a("Content-Location");
		String key = null;
		if (origLoc != null) {
			key = origLoc.c();
		}
		String newLoc = this.localFileNames.get(key);
		if (key == null) {
			return false;
		}
		if (newLoc == null) {
			return false;
		}

		File outFile = this.tempStore.fileFor(newLoc);
		if (outFile.exists()) {
			outFile.delete();
		}
		try {
			outFile.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}

		if (part.b instanceof n) {
			if (!"text/html".equalsIgnoreCase(part.a())) {
				try {
					BufferedReader r = new BufferedReader(((n) part.b).a());
					PrintWriter w = new PrintWriter(new OutputStreamWriter(new FileOutputStream(outFile), part.c()));
					String l = r.readLine();
					while (l != null) {
						w.println(l);
						l = r.readLine();
					}
					r.close();
					w.close();
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			} else
				this.rewriteHtml(part, outFile);
		} else if (part.b instanceof c.a.b.a.e.a_2) {
			try {
				DataInputStream r = new DataInputStream(((c.a.b.a.e.a_2) part.b).a());
				DataOutputStream w = new DataOutputStream(new FileOutputStream(outFile));
				byte[] buf = new byte[1024];
				int len = r.read(buf);
				while (len > 0) {
					w.write(buf, 0, len);
					len = r.read(buf);
				}
				r.close();
				w.close();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	private boolean rewriteHtml(d part, File outFile) {
		try {
			Reader inReader = ((n) part.b).a();
			StringBuffer buf = new StringBuffer();
			BufferedReader reader = new BufferedReader(inReader);
			String line = reader.readLine();
			while (line != null) {
				buf.append(line);
				buf.append("\n");
				line = reader.readLine();
			}
			inReader.close();

			c.c.b.e doc = c.c.c.a_2.a(buf.toString(), part.c());
			f s;
			for (Object tag : doc.c("img")) {
				s = (f) tag;
				String src = s.d("src");
				if (this.localFileNames.get(src) != null) {
					src = this.baseUrl + this.localFileNames.get(src);
				}
				s.a("src", src);
			}
			for (Object tag : doc.a("link")) {
				s = (f) tag;
				String src = s.d("src");
				if (this.localFileNames.get(src) != null) {
					src = this.baseUrl + this.localFileNames.get(src);
				}
				s.a("src", src);
			}
			for (Object tag : doc.a("script")) {
				s = (f) tag;
				String src = s.d("src");
				if (this.localFileNames.get(src) != null) {
					src = this.baseUrl + this.localFileNames.get(src);
				}
				s.a("src", src);
			}
			for (Object tag : doc.a("a")) {
				s = (f) tag;
				String src = s.d("href");
				if (!src.startsWith("http")) {
					src = this.mainLocation + this.localFileNames.get(src);
				}
				s.a("href", src);
			}

			PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(outFile), part.c()));
			doc.a.a(part.c());
			writer.print(doc.d());
			writer.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();

		}
		return true;
	}

	private String mainLocation;

	String baseUrl = null;

	private String defaultEncoding;

	// Assigns a local file name to every part and picks the first HTML part as the home page.
	private boolean findMainHeader() {
		htmlFound = false;
		if (mhtMessage != null && mhtMessage.d()) {
			j mp = (j) mhtMessage.b;
			for (Object child : Collections.unmodifiableList(mp.a)) {
				processPart((d) child, ProcessMode.FINDHOMEPAGE);
			}
		}
		return mainLocation != null;
	}

	private boolean htmlFound = false;

	void processPart(d part,ProcessMode mode ) {
		if (part.d()) {
			j mp = (j) part.b;
			for (Object child : Collections.unmodifiableList(mp.a)) {
				processPart((d) child, mode);
			}
		} else {
			switch(mode){
			case FINDHOMEPAGE:
				if (!htmlFound && part.a().equalsIgnoreCase("text/html")) {
					mainLocation = part.a.a("Content-Location") != null ? part.a.a("Content-Location").c() : null;
					htmlFound = new Boolean(true);
					defaultEncoding = part.c();
				}
				e origLoc = part.a.a("Content-Location");
				String key = null;
				if (origLoc != null) {
					key = origLoc.c();
				}
				String newLoc = this.localFileNames.get(key);
				if (key != null) {
					if (newLoc == null) {
						String ch = part.a().substring(part.a().indexOf('/') + 1);
						newLoc = "f" + this.localFileNames.size() + "." + ch;
						this.localFileNames.put(key, newLoc);
					}
				}
				break;
			case REPLACELINKS:
				saveResource(part);
			default:
				break;
			}
		}
	}

	private enum ProcessMode{
		FINDHOMEPAGE,
		REPLACELINKS
	}

	private HashMap<String, String> localFileNames = new HashMap<String, String>();

	h mhtMessage;

	private boolean openMht(String path) {
		try {
			this.mhtMessage = new h(new FileInputStream(path));
		} catch (b_2 e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(MHTView.this).setTitle(R.string.confirm_exit).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					MHTView.this.finish();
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
		if (mhtPath != null) {
			File f = new File(mhtPath);
			File p = f.getParentFile();
			if (p != null && p.isDirectory()) {
				File[] tmpfiles = p.listFiles();
				for (File tmpFile : tmpfiles) {
					if (tmpFile.getName().matches("m4j[^.]*.tmp")) {
						tmpFile.delete();
					}
				}
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.resumeSession(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.pauseSession(this);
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
}

/*
 * Displays an MHT web archive. The file at the intent's data URI is parsed with mime4j, each part
 * is written into the temp directory named by the "com.lanrobex.office.TEMP_PATH" extra, and the
 * home page is loaded from there. A background thread makes two passes over the part tree.
 * FINDHOMEPAGE maps every Content-Location to a local name in localFileNames and picks the first
 * text/html part as home page. REPLACELINKS then saves each part, rewriting HTML references
 * through that map, so the first pass must finish before the second starts. The WebView load is
 * posted to the UI thread, the message is disposed, and a Handler dismisses the progress dialog.
 */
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

import com.lanrobex.extendedFormat.R;
import com.lanrobex.office.analytics.Analytics;
import com.lanrobex.storage.DocumentSource;
import com.lanrobex.storage.PathUtil;

import org.apache.james.mime4j.MimeIOException;
import org.apache.james.mime4j.dom.BinaryBody;
import org.apache.james.mime4j.dom.Entity;
import org.apache.james.mime4j.dom.Multipart;
import org.apache.james.mime4j.dom.TextBody;
import org.apache.james.mime4j.stream.Field;
import org.apache.james.mime4j.stream.MimeConfig;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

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
		// getData() must be non-null here; only the URI's path is kept.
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

				// When parsing fails, mhtMessage stays null, and the null checks below then skip
				// both passes and the dispose.
				MHTView.this.openMht(MHTView.this.mhtPath);
				// Must precede the REPLACELINKS loop, because saveResource and rewriteHtml only
				// resolve names assigned in this pass.
				findMainHeader();
				// defaultEncoding is the declared charset of the chosen home-page part.
				webSettings.setDefaultTextEncodingName(MHTView.this.defaultEncoding);
				if (mhtMessage != null && mhtMessage.isMultipart()) {
					Multipart mp = (Multipart) mhtMessage.getBody();
					for (Entity child : Collections.unmodifiableList(mp.getBodyParts())) {
						processPart(child, ProcessMode.REPLACELINKS);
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

				// A WebView takes calls on the UI thread only.
				runOnUiThread(new Runnable() {
					public void run() {
						webView.loadUrl(MHTView.this.baseUrl + MHTView.this.localFileNames.get(MHTView.this.mainLocation));

						webView.setWebViewClient(webViewClient);
					}
				});

				// Part bodies are no longer read after this point; the posted runnable uses only
				// baseUrl, mainLocation and the name map.
				if (mhtMessage != null) {
					mhtMessage.dispose();
				}

				Message msg = handler.obtainMessage();
				handler.sendMessage(msg);
			}
		}.start();

	}

	/**
	 * Returns false and writes nothing for parts without a Content-Location or without a mapped
	 * name. Any existing file is replaced. Non-HTML text is copied line by line in the part's
	 * charset, with line endings becoming the platform separator. HTML is rewritten by
	 * rewriteHtml, and binary bodies are copied in 1024-byte chunks. Other body types leave an
	 * empty file and return true.
	 */
	private boolean saveResource(Entity part) {

		Field origLoc = part.getHeader().getField("Content-Location");
		String key = null;
		if (origLoc != null) {
			key = origLoc.getBody();
		}
		// The lookup runs before the null check; HashMap accepts a null key and returns null for
		// it here.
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

		if (part.getBody() instanceof TextBody) {
			if (!"text/html".equalsIgnoreCase(part.getMimeType())) {
				try {
					BufferedReader r = new BufferedReader(((TextBody) part.getBody()).getReader());
					PrintWriter w = new PrintWriter(new OutputStreamWriter(new FileOutputStream(outFile), part.getCharset()));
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
		} else if (part.getBody() instanceof BinaryBody) {
			try {
				DataInputStream r = new DataInputStream(((BinaryBody) part.getBody()).getInputStream());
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

	/**
	 * Loads the whole HTML text and parses it with Jsoup. It rewrites img src, link href, script
	 * src (only where present) and a href values that exactly equal a Content-Location key to
	 * baseUrl plus the local name, then writes the document back in the part's charset. Example:
	 * with "a.png" mapped to "f2.png", src "a.png" becomes baseUrl + "f2.png".
	 */
	private boolean rewriteHtml(Entity part, File outFile) {
		try {
			Reader inReader = ((TextBody) part.getBody()).getReader();
			StringBuffer buf = new StringBuffer();
			BufferedReader reader = new BufferedReader(inReader);
			String line = reader.readLine();
			while (line != null) {
				buf.append(line);
				buf.append("\n");
				line = reader.readLine();
			}
			inReader.close();

			Document doc = Jsoup.parse(buf.toString(), part.getCharset());
			for (Element s : doc.getElementsByTag("img")) {
				String src = s.attr("src");
				// Unmapped values are written back unchanged; an img lacking src ends up with
				// src="", since attr returns an empty string when the attribute is absent.
				if (this.localFileNames.get(src) != null) {
					src = this.baseUrl + this.localFileNames.get(src);
				}
				s.attr("src", src);
			}
			for (Element s : doc.select("link")) {
				String src = s.attr("href");
				if (this.localFileNames.get(src) != null) {
					src = this.baseUrl + this.localFileNames.get(src);
				}
				s.attr("href", src);
			}
			for (Element s : doc.select("script")) {
				if (!s.hasAttr("src"))
					continue;
				String src = s.attr("src");
				if (this.localFileNames.get(src) != null) {
					src = this.baseUrl + this.localFileNames.get(src);
				}
				s.attr("src", src);
			}
			for (Element s : doc.select("a")) {
				String src = s.attr("href");
				// Anchors are left untouched unless mapped, and mapped values starting with "http"
				// keep their original href.
				if (this.localFileNames.get(src) == null)
					continue;
				if (!src.startsWith("http")) {
					src = this.baseUrl + this.localFileNames.get(src);
				}
				s.attr("href", src);
			}

			PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(outFile), part.getCharset()));
			// Setting the output charset keeps Jsoup's entity escaping consistent with the
			// writer's encoding.
			doc.outputSettings().charset(part.getCharset());
			writer.print(doc.outerHtml());
			writer.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();

		}
		return true;
	}

	/**
	 * Original Content-Location of the home-page part, used as a key into localFileNames.
	 */
	private String mainLocation;

	String baseUrl = null;

	private String defaultEncoding;

	// Assigns a local file name to every part and picks the first HTML part as the home page.
	private boolean findMainHeader() {
		htmlFound = false;
		if (mhtMessage != null && mhtMessage.isMultipart()) {
			Multipart mp = (Multipart) mhtMessage.getBody();
			for (Entity child : Collections.unmodifiableList(mp.getBodyParts())) {
				processPart(child, ProcessMode.FINDHOMEPAGE);
			}
		}
		return mainLocation != null;
	}

	/**
	 * Ensures only the first text/html leaf in depth-first order becomes the home page;
	 * findMainHeader resets it before each pass.
	 */
	private boolean htmlFound = false;

	/**
	 * Recurses depth-first through nested multiparts, so only leaf parts are named or saved.
	 */
	void processPart(Entity part,ProcessMode mode ) {
		if (part.isMultipart()) {
			Multipart mp = (Multipart) part.getBody();
			for (Entity child : Collections.unmodifiableList(mp.getBodyParts())) {
				processPart(child, mode);
			}
		} else {
			switch(mode){
			case FINDHOMEPAGE:
				if (!htmlFound && part.getMimeType().equalsIgnoreCase("text/html")) {
					mainLocation = part.getHeader().getField("Content-Location") != null ? part.getHeader().getField("Content-Location").getBody() : null;
					htmlFound = true;
					defaultEncoding = part.getCharset();
				}
				Field origLoc = part.getHeader().getField("Content-Location");
				String key = null;
				if (origLoc != null) {
					key = origLoc.getBody();
				}
				String newLoc = this.localFileNames.get(key);
				if (key != null) {
					if (newLoc == null) {
						// The name is "f", the current map size, a dot and the MIME subtype. The
						// third distinct location, if it is image/png, gets "f2.png". Since each
						// put grows the map by one, names stay unique, and a repeated
						// Content-Location reuses its first name.
						String ch = part.getMimeType().substring(part.getMimeType().indexOf('/') + 1);
						newLoc = "f" + this.localFileNames.size() + "." + ch;
						this.localFileNames.put(key, newLoc);
					}
				}
				break;
			case REPLACELINKS:
				// The save result is ignored, and control falls into default, which only breaks.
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

	/**
	 * Maps Content-Location to a local file name in tempStore; it is filled only by FINDHOMEPAGE
	 * and read by REPLACELINKS.
	 */
	private HashMap<String, String> localFileNames = new HashMap<String, String>();

	org.apache.james.mime4j.dom.Message mhtMessage;

	private boolean openMht(String path) {
		// The PERMISSIVE config parses loosely. On any exception the error is printed and
		// mhtMessage keeps its prior value, and the caller does not use the return value.
		try (FileInputStream in = new FileInputStream(path)) {
			this.mhtMessage = org.apache.james.mime4j.dom.Message.Builder.of().use(MimeConfig.PERMISSIVE).parse(in).build();
		} catch (MimeIOException e) {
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
		// Returning true consumes Back, so the activity closes only through the OK button.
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
		// Deletes files in the MHT file's own directory whose names match "m4j[^.]*.tmp"; in that
		// regex the dot before "tmp" matches any character.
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

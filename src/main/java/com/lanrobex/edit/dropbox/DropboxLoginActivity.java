/*
 * Shows the Dropbox authorisation page in a WebView with JavaScript enabled, loading the URL
 * passed as the "url" extra by DropboxManager.login. When a loaded page's URL carries oauth_token,
 * oauth_token_secret and uid, that URL is handed to the library's AuthActivity; a cancel URL
 * closes the activity instead.
 */
package com.lanrobex.edit.dropbox;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dropbox.client2.android.AuthActivity;
import com.lanrobex.office.explorer.R;

public class DropboxLoginActivity extends Activity implements
		DialogInterface.OnCancelListener {

	private final class OAuthWebViewClient extends WebViewClient {
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			// The spinner is hidden after every page load, whatever the URL.
			progressBar.setVisibility(View.GONE);

			// All three parameters must appear; a URL with only some of them is treated like any
			// other page, and the WebView is destroyed once the tokens are passed on.
			if (url.contains("oauth_token") && url.contains("oauth_token_secret")
					&& url.contains("uid")) {
				Intent i = new Intent(DropboxLoginActivity.this, AuthActivity.class);
				i.setData(Uri.parse(url));
				startActivity(i);
				view.destroy();
			} else if (url.contains("db-YOUR_APP_KEY://1/cancel"))
				((Activity) view.getContext()).finish();
		}
	}

	private WebView webView;
	private ProgressBar progressBar;

	/**
	 * Runs during construction, so the shared DropboxManager's context points at this activity
	 * from then on.
	 */
	private DropboxManager dropboxManager = DropboxManager.attach(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.explorer_dropbox_login);
		webView = (WebView) findViewById(R.id.web);
		progressBar = (ProgressBar) findViewById(R.id.progress);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new OAuthWebViewClient());

		Intent intent = getIntent();
		if (intent != null) {
			String url = intent.getStringExtra("url");
			// Without a url extra the WebView stays blank.
			if (url != null)
				webView.loadUrl(url);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		finish();
	}

}

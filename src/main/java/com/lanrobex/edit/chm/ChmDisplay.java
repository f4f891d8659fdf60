/*
 * Opens one extracted CHM page in a WebView with zoom and built-in zoom controls, loading the file
 * path given in the "filePath" intent extra.
 */
package com.lanrobex.edit.chm;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanrobex.extendedFormat.R;

public class ChmDisplay extends Activity {
	
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.chm_viewer);
		
		webView = (WebView)findViewById(R.id.chmWebView);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		String filePath = getIntent().getStringExtra("filePath");
		webView.loadUrl("file://" + filePath);
	}
	
}

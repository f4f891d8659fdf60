// Stand-in for the MuPDF viewer, outside code with its own native renderer that is not rebuilt
// here: it takes the VIEW intent and shows which file it was given.
package com.artifex.mupdf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

public class MuPDFActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		Uri uri = getIntent().getData();
		text.setText("PDF: " + (uri == null ? "" : uri.getPath()));
		setContentView(text);
	}
}

/*
 * Routes a document to a viewer by its MIME type. onCreate reads the launcher's temp directory
 * from the intent and gets a MIME type for it from PathUtil. onFileLoaded then copies the file
 * into that directory under a name whose extension matches the type. onFileReady starts the HTML,
 * MHT, CHM or RTF viewer picked by that extension. The activity finishes itself on every path, so
 * it only hands the file on.
 */
package com.lanrobex.edit.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanrobex.edit.chm.ChmViewer;
import com.lanrobex.edit.htm.HtmlViewer;
import com.lanrobex.edit.mht.MHTView;
import com.lanrobex.edit.rtf.RtfView;
import com.lanrobex.storage.PathUtil;
import com.lanrobex.office.io.StreamUtils;
import com.lanrobex.office.ui.DocumentActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DefaultEntry extends DocumentActivity {
	/**
	 * Temp directory passed by the launcher; it is the copy target and is forwarded to the MHT,
	 * CHM and RTF viewers.
	 */
	private String tempPath = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Uri data = intent.getData();
		this.tempPath = intent.getStringExtra("com.lanrobex.office.TEMP_PATH");
		onFileLoaded(data, PathUtil.getMimeType(tempPath));
	}

	@Override
	public final void onFileLoaded(Uri uri, String mimeType) {
		File file = new File(uri.getPath());
		// A null MIME type ends the activity without opening anything.
		if (mimeType != null) {
			String suffix = null;
			// Maps the MIME type to an extension; text/plain gets .txt, which onFileReady sends to
			// the HTML viewer.
			if (mimeType.equals("text/html"))
				suffix = ".htm";
			else if (mimeType.equals("message/rfc822"))
				suffix = ".mht";
			else if (mimeType.equals("application/rtf")
					|| mimeType.equals("application/x-rtf")
					|| mimeType.equals("text/richtext")){
				suffix = ".rtf";
			} else if (mimeType.equals("application/vnd.lanrobex-chm"))
				suffix = ".chm";
			else if (mimeType.equals("text/plain"))
				suffix = ".txt";
			// The file is copied to "tmp" plus a suffix in the launcher's temp directory, so
			// onFileReady can pick the viewer from the extension alone.
			File renamedFile = new File(tempPath, "tmp" + suffix);
			try {
				// A failed copy logs the error and finishes instead of calling onFileReady.
				StreamUtils.copy(new FileInputStream(file), new FileOutputStream(renamedFile));
			} catch (IOException e) {
				e.printStackTrace();
				finish();
				return;
			}
			onFileReady(Uri.fromFile(renamedFile));
		} else {
			finish();
		}
	}

	@Override
	public final void onFileReady(Uri uri) {
		String path = uri.getPath();
		// Extensions are compared in lower case, so TMP.HTM and tmp.htm both match; .html is
		// accepted although onFileLoaded only writes .htm.
		if (path.toLowerCase().endsWith(".htm") || path.toLowerCase().endsWith(".html") || path.toLowerCase().endsWith(".txt")) {
			// The HTML viewer gets only the path as an extra, with no temp directory or data URI.
			startActivity(new Intent(this, HtmlViewer.class).putExtra("TEXTFILENAME", path));
		} else if (path.toLowerCase().endsWith(".mht")) {
			Intent i = new Intent(this, MHTView.class);
			i.putExtra("com.lanrobex.office.TEMP_PATH", tempPath);
			i.setAction(Intent.ACTION_VIEW);
			i.setData(uri);
			startActivity(i);
		} else if (path.toLowerCase().endsWith(".chm")) {
			Intent i = new Intent(this, ChmViewer.class);
			i.putExtra("com.lanrobex.office.TEMP_PATH", tempPath);
			i.setAction(Intent.ACTION_VIEW);
			i.setData(uri);
			startActivity(i);
		} else if (path.toLowerCase().endsWith(".rtf")) {
			Intent i = new Intent(this, RtfView.class);
			i.putExtra("com.lanrobex.office.TEMP_PATH", tempPath);
			i.setAction(Intent.ACTION_VIEW);
			i.setData(uri);
			startActivity(i);
		}
		// Runs even when no extension matched, so an unrecognised file closes the activity with no
		// viewer started.
		finish();
	}
}

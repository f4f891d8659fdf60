/*
 * Copies the file named by the launching intent's data URI into a temp directory, opens that copy
 * in the MuPDF viewer activity, and then closes itself. onCreate gets the temp directory from an
 * intent extra and calls onFileLoaded, which copies the file and, on success, passes the copy's
 * file URI to onFileReady to start the viewer; if the copy fails, the activity finishes without
 * opening anything.
 */
package com.lanrobex.edit.pdf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.artifex.mupdf.MuPDFActivity;
import com.lanrobex.files.TempPathResolver;
import com.lanrobex.office.io.StreamUtils;
import com.lanrobex.office.ui.DocumentActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PDFDefault extends DocumentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Uri uri = intent.getData();
		String tempPath = TempPathResolver.resolve(intent.getStringExtra("com.lanrobex.office.TEMP_PATH"));
		onFileLoaded(uri, tempPath);
	}

	@Override
	public final void onFileLoaded(final Uri uri, final String tempPath) {
		// The source file is copied to tmp.pdf in the launcher's temp directory, and the viewer is
		// always opened on that copy.
		File file = new File(uri.getPath());
		// Because the name is fixed, each open overwrites the previous copy in that directory.
		File newFile = new File(tempPath, "tmp.pdf");
		try {
			StreamUtils.copy(new FileInputStream(file), new FileOutputStream(newFile));
		} catch (IOException e) {
			e.printStackTrace();
			finish();
			return;
		}
		onFileReady(Uri.fromFile(newFile));
		finish();
	}

	@Override
	public final void onFileReady(final Uri uri) {
		Intent viewerIntent = new Intent(this, MuPDFActivity.class);
		viewerIntent.setAction(Intent.ACTION_VIEW);
		viewerIntent.setData(uri);
		startActivity(viewerIntent);
		finish();
	}
}

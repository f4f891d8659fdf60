/*
 * Loads a CHM file on a worker thread and hands the result to ChmContent. onCreate shows a
 * progress dialog and starts the thread. The thread checks the file named by the intent's data,
 * extracts it into a document source built from the temp path extra, and parses the extracted
 * topic into a tree. It records the outcome in loadStatus before messaging the handler. The
 * handler reads loadStatus and either starts ChmContent or shows an error dialog. The lifecycle
 * methods pair analytics session calls with start, resume, pause and stop.
 */
package com.lanrobex.edit.chm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.lanrobex.extendedFormat.R;
import com.lanrobex.storage.DocumentSource;
import com.lanrobex.storage.PathUtil;
import com.lanrobex.office.analytics.Analytics;
import com.lanrobex.office.chm.parser.ChmExtractor;
import com.lanrobex.office.chm.tree.ChmDirNode;
import com.lanrobex.office.chm.tree.ChmParser;

import java.io.File;

public class ChmViewer extends Activity {
	
	private DocumentSource tempStore;
	private ChmDirNode rootDirNode;
	/**
	 * 0 means no intent was handled, 1 loaded, 2 no path or a failure, and 3 file too long. The
	 * worker writes it before sending the message, and the handler only reads it.
	 */
	private int loadStatus = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Analytics.logEvent(this, Analytics.Product.CHM, Analytics.EventKind.Open, null);
		
		final ProgressDialog progLoader = ProgressDialog.show(this,
				getString(R.string.loading),
				getString(R.string.welcome_to_olive),
				true, true);
		
		// Created in onCreate, so handleMessage runs on the UI thread, where it may set views and
		// show dialogs.
		final Handler handler = new Handler() {
			@Override
			public final void handleMessage(Message message) {
				
				if(loadStatus == 1) {
					
					setContentView(R.layout.chm_viewer);
					
					Intent intent = new Intent(ChmViewer.this, ChmContent.class);
					intent.putExtra("com.lanrobex.office.TEMP_PATH", tempStore.tempDir.getPath());
					// rootDirNode stays null when extraction returned no topic, and ChmContent
					// then lists the temp directory's HTML files instead.
					intent.putExtra("currentDirNode", rootDirNode);
					
					startActivity(intent);
					finish();
				}
				else if(loadStatus == 2 && !isFinishing()) {
					
					new AlertDialog.Builder(ChmViewer.this)
					.setMessage(getString(R.string.open_error)+"1007)")
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog, int which) {
							
							dialog.dismiss();
							finish();
							
						}})
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							
							if(keyCode == KeyEvent.KEYCODE_BACK) {
								
								dialog.dismiss();
								finish();
								
							}
							
							return true;
							
						}})
					.show();
				}
				else if(loadStatus == 3) {
					
					new AlertDialog.Builder(ChmViewer.this)
					.setMessage(getString(R.string.open_error)+"1000)")
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog, int which) {
							
							dialog.dismiss();
							finish();
							
						}})
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							
							if(keyCode == KeyEvent.KEYCODE_BACK) {
								
								dialog.dismiss();
								finish();
								
							}
							
							return true;
							
						}})
					.show();
				}
				
				// Dismiss can throw once the window is gone. That is ignored because the activity
				// finishes either here or when the error dialog is closed.
				try {
					progLoader.dismiss();
				}
				catch(Exception e) { }
				
				// Statuses 2 and 3 leave finishing to their dialogs. Status 0 reaches this point
				// with no dialog, so the activity simply closes.
				if(loadStatus != 2 && loadStatus != 3) {
					finish();
				}
			}
		};
		
		Thread thread = new Thread(new Runnable() {
			@Override
			public final void run() {
				Intent intent = getIntent();

				if (intent != null) {
					String path = intent.getData().getPath();
					
					if(path == null) {
						loadStatus = 2;
					}
					else if(new File(path).length() > 2137038) {
						loadStatus = 3;
					}
					else {
						try {
							tempStore = PathUtil.createDocumentSource(intent.getStringExtra("com.lanrobex.office.TEMP_PATH"));
							// Extraction writes the pages into tempStore, whose tempDir is later
							// passed to ChmContent as the base for page paths. topic may be null.
							String topic = ChmExtractor.extract(path, tempStore);
							
							ChmParser parser = new ChmParser();
							
							if(topic != null) {
								rootDirNode = parser.parse(topic);
							}
							
							loadStatus = 1;
						}
						catch(Exception e) {
							// Any extraction or parse error becomes status 2 and the generic error
							// dialog.
							loadStatus = 2;
							e.printStackTrace();
						}
					}
				}

				// Sent once the outcome is recorded, including when the intent is null, so the
				// handler can dismiss the progress dialog.
				Message m = handler.obtainMessage();
				handler.sendMessage(m);
			}
		});
		
		thread.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
    
	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume, like stop and start, keep the analytics session in step with the
		// activity's visible lifecycle.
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
}

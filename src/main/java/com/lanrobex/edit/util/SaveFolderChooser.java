/*
 * Full-screen activity for picking a directory, starting from the path in the "Folder" extra.
 * onCreate lists the non-hidden subdirectories. Each item click either descends into the tapped
 * folder or, on the placeholder row at position 0, climbs to the parent, and then builds a new
 * FileListAdapter over fileList for the new currentDir. The confirm button returns currentDir's
 * absolute path under "Folder" with result code 100, while the back key returns the starting path
 * minus its last character.
 */
package com.lanrobex.edit.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lanrobex.office.lib.common.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SaveFolderChooser extends Activity {
	/**
	 * The "up" row is hidden only when currentDir's absolute path equals this string exactly.
	 */
	private final String rootPath = "/sdcard";

	private String folderPath;
	private ListView listView;
	private Button confirmButton;
	private File currentDir;

	private ArrayList<File> fileList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.public_folder_chooser);
		listView = (ListView) findViewById(R.id.folder_listview);
		confirmButton = (Button) findViewById(R.id.folder_btn);
		Intent intent = getIntent();
		folderPath = intent.getStringExtra("Folder");
		currentDir = new File(folderPath);
		File[] f_files = currentDir.listFiles(new DirectoryFilter());
		// listFiles gives null when the path is not a readable directory, so that case is listed
		// as empty.
		if (f_files == null) {
			f_files = new File[] {};
		}
		fileList = new ArrayList<File>();

		populateList(f_files, fileList);
		// The adapter inserts its up placeholder into this same fileList, which is why the click
		// handler can index fileList directly by row position.
		listView.setAdapter(new FileListAdapter(this, fileList, currentDir,
				isAtRoot()));
		listView.setBackgroundColor(Color.WHITE);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("Folder", currentDir.getAbsolutePath());
				setResult(100, intent);
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Log.i("f_files.size()", "" + fileList.size());

				// Position 0 is the placeholder only when not at the root; at the root every row
				// is a real folder.
				if (position != 0 || isAtRoot()) {// folder

					File selectedFile = fileList.get(position);
					currentDir = selectedFile;

					File[] nextFiles = selectedFile
							.listFiles(new DirectoryFilter());
					if (nextFiles == null) {
						nextFiles = new File[] {};
					}
					for (int i = 0; i < nextFiles.length; i++) {
						Log.i("nextFiles.get(i)", nextFiles[i].getAbsolutePath());
					}

					// populateList clears fileList in place, dropping the old placeholder, and the
					// adapter built below adds a new one when needed.
					populateList(nextFiles, fileList);

				} else {// parent folder

					currentDir = currentDir.getParentFile();

					File[] parentFiles = currentDir
							.listFiles(new DirectoryFilter());
					if (parentFiles == null) {
						parentFiles = new File[] {};
					}
					fileList = new ArrayList<File>();
					populateList(parentFiles, fileList);
				}

				listView.setAdapter(new FileListAdapter(
						SaveFolderChooser.this, fileList, currentDir,
						isAtRoot()));
				SaveFolderChooser.this.setTitle(currentDir.getAbsolutePath()
						+ "/");
				listView.invalidate();
			}
		});
		setTitle(currentDir.getAbsolutePath() + "/");
	}

	private void populateList(File[] files, ArrayList<File> filesList) {
		// Hidden entries are skipped.
		filesList.clear();
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			if (!file.isHidden()) {
				filesList.add(file);
			}
		}
		// sort the list
		Collections.sort(filesList, new Comparator<File>() {
			@Override
			public int compare(File file1, File file2) {
				// directories before files
				int result = 0;
				// Directories come first, ordered by name ignoring case. Between two
				// non-directories, the text after the last dot is compared in reverse, then the
				// full name in ascending order: "a.txt" comes before "b.doc" because "txt" sorts
				// after "doc". A name with no dot is compared whole.
				if (file1.isDirectory()) {
					if (file2.isDirectory()) {
						return file1.getName().compareToIgnoreCase(
								file2.getName());
					} else {
						return -1;
					}
				} else if (file2.isDirectory()) {
					if (file1.isDirectory()) {
						return file1.getName().compareToIgnoreCase(
								file2.getName());
					} else {
						return 1;
					}
				} else {
					String[] f1ArrStrings = file1.getName().split("\\.");
					String[] f2ArrStrings = file2.getName().split("\\.");

					result = f1ArrStrings[f1ArrStrings.length - 1]
							.compareToIgnoreCase(f2ArrStrings[f2ArrStrings.length - 1]);
					if (result == 0) {
						return file1.getName().compareToIgnoreCase(
								file2.getName());
					} else {
						return 0 - result;
					}
				}
			}
		});
	}

	private final class DirectoryFilter implements FileFilter {

		@Override
		public boolean accept(File file) {
			return file.isDirectory();
		}
	}

	private boolean isAtRoot() {
		return currentDir.getAbsolutePath().equals(rootPath);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			// This drops the final character of the starting path, so "/sdcard/Docs/" becomes
			// "/sdcard/Docs"; folders visited since then are not used.
			intent.putExtra("Folder",
					folderPath.substring(0, folderPath.length() - 1));
			setResult(100, intent);
			finish();

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}

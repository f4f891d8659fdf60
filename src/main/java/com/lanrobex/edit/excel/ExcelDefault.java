package com.lanrobex.edit.excel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanrobex.edit.util.OleSignatureChecker;
import com.lanrobex.storage.PathUtil;
import com.lanrobex.office.excel.ExcelViewer;
import com.lanrobex.office.io.StreamUtils;
import com.lanrobex.office.ui.DocumentActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>
 * 这是一个默认的实体，用来加载用户选择的 Excel 文件。
 * </p>
 * <p>
 * 这个类处理一些情况：
 * <ul>
 * <li>读取 Excel 文件，判断 Excel 文件类型，并复制到启动器的临时目录。</li>
 * </ul>
 * </p>
 * 
 */
public class ExcelDefault extends DocumentActivity  {

	// 记录传递来的 Action
	private String action;
	// 启动器的临时目录
	private String tempPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		tempPath = intent.getStringExtra("com.lanrobex.office.TEMP_PATH");
		// The format is later taken from the file's OLE signature, not from this mime type.
		String mimeType = PathUtil.getMimeType(tempPath);
		action = intent.getAction();
		onFileLoaded(intent.getData(), mimeType);
	}

	@Override
	public final void onFileLoaded(Uri uri, String mimeType) {
		File tempFile = new File(uri.getPath());
		boolean isBinaryExcel = false;
		try {
			FileInputStream is = new FileInputStream(tempFile);
			try {
				isBinaryExcel = OleSignatureChecker.isOleFile(is);
			} finally {
				is.close();
			}

			File renamedFile;
			// OLE compound files are copied to tmp.xls, every other file to tmp.xlsx, in the
			// launcher's temp directory; the user's file stays where it is.
			if (isBinaryExcel) {
				renamedFile = new File(tempPath, "tmp.xls");
			} else {
				renamedFile = new File(tempPath, "tmp.xlsx");
			}
			// copy closes both streams; in is closed here too for when the output can't be opened.
			FileInputStream in = new FileInputStream(tempFile);
			try {
				StreamUtils.copy(in, new FileOutputStream(renamedFile));
			} finally {
				in.close();
			}
			onFileReady(Uri.fromFile(renamedFile));
		} catch (FileNotFoundException e) {
			finish();
		} catch (IOException e) {
			finish();
		}
	}

	@Override
	public final void onFileReady(Uri uri) {
		String path = uri.getPath();
		// A path without .xls or .xlsx only finishes the activity.
		if (!(path.toLowerCase().endsWith(".xls") || path.toLowerCase()
				.endsWith(".xlsx")))
			;
		else {
			Intent intent = new Intent(this, ExcelViewer.class)
					.putExtra("excel_file_name", path).setData(getIntent().getData());
			if (action.equals("com.lanrobex.new.EXCEL")) {
				intent.putExtra("is_new_doc", true);
			}
			// Copies all incoming extras, TEMP_PATH included. They are added after
			// excel_file_name, so an incoming extra with the same key replaces it.
			intent.putExtras(getIntent());
			startActivity(intent);
		}
		finish();
	}

}

/*
 * Stores copied cells as a workbook in clip.xls inside the clipboard cache. After open(),
 * loadWorkbook() reads that file or, when it is absent, creates a workbook with one sheet named
 * "Sheet1". The caller fills that workbook, and exportClipboard() writes it back to the same file
 * and then closes.
 */
package com.lanrobex.office.excel.clipboard;

import android.content.Context;
import android.net.Uri;

import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.excel.save.BaseExcelSaver;
import com.lanrobex.office.excel.save.XlsSaver;
import com.lanrobex.office.excel.util.FileType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class ExcelClipboard extends AbstractClipboard {

	File clipFile;
	HssfWorkbook clipWorkbook;

	public ExcelClipboard(Context context) {
		super(context, "excel");
	}
	
	@Override
	public final void close() {
		clipWorkbook = null;
		super.close();
	}
	
	public final void releaseWorkbook() {
		clipWorkbook = null;
		super.close();
	}
	
	/**
	 * Needs open() first, for cache; it also sets clipFile, which exportClipboard writes to.
	 */
	public final HssfWorkbook loadWorkbook() throws FileNotFoundException, IOException {
		clipFile = cache.getFile("clip.xls");
		clipWorkbook = null;
		
		if (!clipFile.exists()) {
			clipWorkbook = new HssfWorkbook();
			clipWorkbook.createSheet("Sheet1");
		} else {
			clipWorkbook = new HssfWorkbook(new FileInputStream(clipFile), cache, null);
		}
        return clipWorkbook;
	}

	public final void exportClipboard() {
		
		XlsSaver saver = new XlsSaver(new EmptyListener(), clipWorkbook, null, FileType.XLS, null);

		saver.saveToUri(Uri.parse(clipFile.getAbsolutePath()));
		// close() clears both the workbook and the cache, so open() and loadWorkbook() are needed
		// again before the next use.
		close();
	}
	
	/**
	 * Every callback is empty, so the saver's start, progress, finish and errors are not passed on
	 * to anyone.
	 */
	public static final class EmptyListener implements BaseExcelSaver.Listener {

		@Override
		public final void onError(final Throwable exception) {
		}

		@Override
		public final void onStart() {
		}

		@Override
		public final void onProgress(final int progress) {
		}

		@Override
		public final void onFinish() {
		}
	}
}

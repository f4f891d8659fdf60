package com.lanrobex.office.excel.save;

import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.excel.util.FileType;

/** Saves a workbook to path in one file format, reporting to a listener as it goes. */
public abstract class BaseExcelSaver {
	protected final Listener listener;
	protected final HssfWorkbook workbook;
	protected final String path;
	protected final FileType fileType;

	protected BaseExcelSaver(Listener listener, HssfWorkbook workbook, String path, FileType fileType) {
		this.listener = listener;
		this.workbook = workbook;
		this.path = path;
		this.fileType = fileType;
	}

	public abstract void save();

	/** Progress of a save, 0 to 100; the calls may come from the saving thread. */
	public interface Listener {
		void onStart();

		void onProgress(int progress);

		void onFinish();

		void onError(Throwable e);
	}
}

package com.lanrobex.office.excel.save;

import com.lanrobex.office.crypt.agile.EncryptedOutputStream;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.eio.hssf.record.crypto.EncryptionKey;
import com.lanrobex.office.excel.ooxml.parts.PackageWriter;
import com.lanrobex.office.excel.ooxml.parts.WorkbookPartWriter;
import com.lanrobex.office.excel.util.FileType;

import java.io.File;
import java.io.OutputStream;

/**
 * Saves the workbook as an XLSX package (encrypted with the workbook's password if it has one) into a
 * temp file beside the target, then renames that file onto path.
 */
public final class XlsxSaver extends BaseExcelSaver {

	public XlsxSaver(Listener listener, HssfWorkbook workbook, String path,
			FileType fileType) {
		super(listener, workbook, path, fileType);
	}

	@Override
	public final void save() {
		try {
			listener.onStart();
			String tempPath = path != "" ? path + ".olivephonetemp.xlsx" : null;
			if (tempPath != null && tempPath.length() > 0) {
				try {
					deleteTempFile(tempPath);
					WorkbookPartWriter writer = new WorkbookPartWriter(workbook);
					PackageWriter packageWriter = new PackageWriter();
					writer.write(packageWriter);
					packageWriter.save(tempPath);
					if (EncryptionKey.password != null) {
						// a workbook read with a password is written again encrypted with it
						byte[] plain = java.nio.file.Files.readAllBytes(new File(tempPath).toPath());
						OutputStream out = EncryptedOutputStream.create(EncryptionKey.password, new File(tempPath));
						out.write(plain);
						out.close();
					}

				} catch (Throwable e) {
					e.printStackTrace();
					deleteTempFile(tempPath);
					System.gc();
					listener.onError(e);
					return;
				}
			}
			// This is not reached once the inner catch has called onError.
			File file = new File(path);
			new File(tempPath).renameTo(file);
			listener.onFinish();
		} catch (Throwable e) {
			System.gc();
			listener.onError(e);
		}
	}

	/**
	 * Has no exists check. File.delete simply returns false when nothing is there.
	 */
	private static void deleteTempFile(String path) {
		if (path != null) {
			File file = new File(path);
			file.delete();
		}
	}
}

/*
 * Runs on its own thread to load a workbook that may be encrypted, treating a first byte of 0xD0
 * as the sign of encryption. An encrypted file is checked against the password and decrypted into
 * a temporary copy. That copy is then parsed through DrawingLoader in place of the original. Each
 * outcome goes to the LoadCallback: password required, wrong password, failure, or the loaded
 * workbook.
 */
package com.lanrobex.office.excel.load;

import com.lanrobex.storage.DocumentSource;
import com.lanrobex.office.crypt.agile.FileDecryptor;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.excel.drawing.DrawingLoader;

import java.io.File;
import java.io.FileInputStream;

public final class EncryptedFileLoader extends FileLoader {

	private File decryptedFile;
	private String filePath;

	public EncryptedFileLoader(String filePath, String password, LoadCallback callback, DocumentSource opt) {
		super(filePath, password, callback, opt);
		this.filePath = filePath;
		this.password = password;
		this.path = this.filePath;
	}

	@Override
	public final void reportProgress(int progress) {
		callback.onProgress(progress);
	}

	@Override
	public final void run() {		
		try {
			final File file = new File(filePath);
			final FileInputStream fis = new FileInputStream(file);
			boolean isEncrypted = false;
			// An empty file makes read return -1, so it is treated as not encrypted and parsed
			// directly.
			int header0 = fis.read();
			isEncrypted = header0 == 0xD0;
			fis.close();
			if (isEncrypted) {
				if (password == null) {
					callback.onPasswordRequired();
					return;
				} else if (!FileDecryptor.tryDecrypt(filePath, password)) {
					callback.onWrongPassword();
					return;
				}
				// Decrypt
				decryptedFile = File.createTempFile("_decrypted_temp", ".xlsx", options.tempDir);
				FileDecryptor.decryptTo(new File(filePath), decryptedFile,
						password);					
				this.path = decryptedFile.getAbsolutePath();					
				// From here on, path points to the decrypted copy
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (decryptedFile != null) {
				decryptedFile.delete();
			}
			callback.onFailure();
			return;
		}
		
		final DrawingLoader workbookReader;
		try {
			// Parse the workbook, decrypted or not
			workbookReader = new DrawingLoader();
			workbookReader.setFileLoader(this);
			if (!(workbookReader.open(path, this.options) && workbookReader.load())) {
				new Throwable();
				callback.onFailure();
				return;
			} else {
				if (!workbookReader.isValid()) {
					new RuntimeException();
					callback.onFailure();
					return;
				}
			}
		} catch (Throwable t) {
			System.gc();
			callback.onFailure();
			return;
		} finally {
			// This finally runs before onLoaded on every exit from the parse. The temporary copy
			// is therefore already deleted when the callback receives the workbook.
			if (decryptedFile != null) {
				decryptedFile.delete();
			}
		}
		final HssfWorkbook hssfworkbook = workbookReader.getWorkbook();
		callback.onLoaded(hssfworkbook);
		System.gc();
	}
}

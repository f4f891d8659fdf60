/*
 * Thread that parses the file at path into an HssfWorkbook and reports the result through
 * LoadCallback; callers start it with start(). A supplied password is handed to EncryptionKey
 * before parsing. An EncryptedDocumentException becomes a wrong-password callback if a password
 * was given, or a password-required callback if not. Any other exception becomes onFailure.
 */
package com.lanrobex.office.excel.load;

import com.lanrobex.storage.DocumentSource;
import com.lanrobex.office.document.exceptions.EncryptedDocumentException;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.eio.hssf.record.crypto.EncryptionKey;

import java.io.FileInputStream;

public class FileLoader extends Thread {
	
	protected LoadCallback callback;
	protected String path;
	protected String password;
	protected DocumentSource options;

	public FileLoader(String path, String password, LoadCallback callback, DocumentSource opt){
		this.path = path;
		this.password = password;
		this.callback = callback;
		this.options = opt;
	}
	
	public void reportProgress(int progress) {
		callback.onProgress(progress);
	}

	@Override
	public void run() {
		try {
			FileInputStream fis = new FileInputStream(path);
			if(password!=null) {
				EncryptionKey.setUserPassword(password);
			}
			HssfWorkbook book = new HssfWorkbook(fis, options, callback);
			callback.onLoaded(book);
		} catch (Exception e) {
			if (e instanceof EncryptedDocumentException) {
				if (password != null) {
					callback.onWrongPassword();
				} else {
					callback.onPasswordRequired();
				}
			} else {
				callback.onFailure();
			}
			e.printStackTrace();
		}
	}

	/**
	 * Every callback is called from run(), so it runs on the loader thread rather than on the
	 * caller's thread.
	 */
	public interface LoadCallback {

		void onLoaded(HssfWorkbook workBook);

		void onPasswordRequired();

		void onWrongPassword();
		
		void onFailure();

		void onProgress(int progress);

	}
	
	

}

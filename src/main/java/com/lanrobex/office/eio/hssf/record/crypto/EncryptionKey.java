package com.lanrobex.office.eio.hssf.record.crypto;

import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;

/**
 * Holds the password of the workbook being read or saved: set before a workbook is read, and read
 * back when it is saved again with RC4.
 */
public final class EncryptionKey {
	public static String password;

	private EncryptionKey() {
	}

	public static void setUserPassword(String password) {
		EncryptionKey.password = password;
		Biff8EncryptionKey.setCurrentUserPassword(password);
	}
}

package com.lanrobex.office.explorer.swiftp;

import java.io.File;

/** What the running server is told: the folder to serve, and the last message it gave. */
public final class FtpController {
	static File chrootDir;
	static String message;

	private FtpController() {
	}

	public static void setChrootDir(File dir) {
		chrootDir = dir;
	}

	public static void setMessage(String text) {
		message = text;
		StatusNotifier.notifyClients();
	}
}

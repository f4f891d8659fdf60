package com.lanrobex.office.explorer.swiftp;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** The file-transfer settings: the folder it serves (the storage root) and its port. */
public final class FtpConfig {
	public static File chrootDir = Environment.getExternalStorageDirectory();

	private FtpConfig() {
	}

	/** Pref "ftp_port" of olive_prefs; 2121 when unset. */
	public static int getPort(Context context) {
		return context.getSharedPreferences("olive_prefs", Context.MODE_PRIVATE).getInt("ftp_port", 2121);
	}
}

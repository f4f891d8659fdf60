/*
 * Checks whether a package is installed by asking PackageManager for its info, and starts the
 * system installer for an APK file.
 */
package com.lanrobex.office.explorer.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public final class PackageUtils {
	private PackageUtils() {
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// Flags 0 ask for no extra data; only NameNotFoundException counts as absent.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Hands the APK to the system installer. */
	public static void installApk(File apk, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets a context that is not an activity start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

package com.lanrobex.office.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class AndroidUtils {

  /**
   * Return true if the device is running the given Android SDK version, or later.
   * Otherwise, return false.
   */
  public static boolean isSdkAtLeast(final int sdkVersion) {
    return (Build.VERSION.SDK_INT >= sdkVersion);
  }

  /**
   * Returns null when the package is not installed. Flags of 0 request no optional details.
   */
  public static PackageInfo getPackageInfo(final Context context,
                                           final String packageName) {
    final PackageManager packageManager = context.getPackageManager();
    PackageInfo packageInfo = null;
    try {
      packageInfo = packageManager.getPackageInfo(packageName, 0);
    } catch (final PackageManager.NameNotFoundException e) {
      // package not installed; null is returned
    }
    return packageInfo;
  }
}

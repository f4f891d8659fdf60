/*
 * Lazily opens one SharedPreferences file, named after the package and in private mode, and
 * returns that same object to every later caller.
 */
package com.lanrobex.office.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Preconditions;

public final class AppPreferences {
  private static SharedPreferences preferences = null;
  private static Object lock = new Object();

  public static SharedPreferences getPreferences(final Context context) {
    if (preferences == null) {
      // Double-checked locking: the second null test keeps two threads that both passed the first
      // test from opening it twice, and the first context passed decides the file.
      synchronized (lock) {
        if (preferences == null) {
          final String packageName = context.getPackageName();
          preferences = Preconditions.checkNotNull(context.getSharedPreferences(
              new StringBuilder(packageName).toString(), Context.MODE_PRIVATE));
        }
      }
    }
    return preferences;
  }
}

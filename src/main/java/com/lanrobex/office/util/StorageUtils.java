/*
 * Finds writable storage roots and an external cache directory, falling back when a location is
 * missing. getStorageDirectories combines the primary external storage with vold-mounted volumes
 * read from the kernel mount table. getAppExternalCacheDir prefers the platform's app-specific
 * external cache, then a path built under external storage, and finally the internal cache.
 */
package com.lanrobex.office.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.google.common.base.Preconditions;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.StringTokenizer;

public final class StorageUtils {
  public static boolean isExternalStorageMounted() {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }

  public static File getExternalStorageDirectoryOrNull() {
    return isExternalStorageMounted() ? Environment
        .getExternalStorageDirectory() : null;
  }

  /**
   * Primary storage, if mounted, is always first in the list, and duplicates are kept out by
   * File.equals, which compares paths.
   */
  public static List<File> getStorageDirectories() {
    final ArrayList<File> storageList = new ArrayList<File>();
    final File externalStorage = StorageUtils.getExternalStorageDirectoryOrNull();
    if (externalStorage != null) {
      storageList.add(externalStorage);
    }
    Scanner reader = null;
    try {
      reader = new Scanner(new File("/proc/mounts"));
      while (reader.hasNext()) {
        final String line = reader.nextLine();
        final StringTokenizer tokenizer = new StringTokenizer(line, " ");
        // A mount entry has six space-separated fields (device, mount point, type, options and two
        // numbers), so lines with any other count are skipped.
        if (tokenizer.countTokens() == 6) {
          final String fileSystemSpec = tokenizer.nextToken();
          final String mountPoint = tokenizer.nextToken();
          // skip the remaining four fields of the mount entry
          tokenizer.nextToken();
          tokenizer.nextToken();
          tokenizer.nextToken();
          tokenizer.nextToken();
          // Only volumes whose device lies under /dev/block/vold/ are kept, and only when the
          // mount point is an existing directory that can be read and written.
          if (fileSystemSpec.startsWith("/dev/block/vold/")) {
            final File mountPointFile = new File(mountPoint);
            if (mountPointFile.exists()
                && mountPointFile.isDirectory()
                && mountPointFile.canRead()
                && mountPointFile.canWrite()
                && !storageList.contains(mountPointFile)) {
              storageList.add(mountPointFile);
            }
          }
        }
      }
    } catch (final FileNotFoundException e) {
      // no mount table available; keep what was found so far
    } finally {
      if (reader != null) {
        reader.close();
      }
    }
    storageList.trimToSize();
    return storageList;
  }

  @SuppressLint("NewApi")
  public static File getAppExternalCacheDir(final Context context) {
    File cacheDir = null;

    // getExternalCacheDir exists only from Froyo on, hence the version check and the lint
    // suppression.
    if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.FROYO)) {
      cacheDir = context.getExternalCacheDir();
      if (cacheDir != null && cacheDir.exists()) {
        return cacheDir;
      }
    }

    final File externalStorageDirectory =
        StorageUtils.getExternalStorageDirectoryOrNull();

    if (externalStorageDirectory != null) {
      cacheDir = new File(
          externalStorageDirectory,
          "Android/data/" + context.getPackageName() + "/cache");
      // mkdirs returns false when the directory already exists, so isDirectory accepts that case.
      if (cacheDir.mkdirs() || cacheDir.isDirectory()) {
        return cacheDir;
      }
    }
    // The last resort is the internal cache, and checkNotNull throws NullPointerException if the
    // platform returns null.
    return Preconditions.checkNotNull(context.getCacheDir());
  }
}

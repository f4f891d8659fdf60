/*
 * Gives the app its storage locations on Android: a temp directory from StorageUtils and a private
 * internal directory named after the package. It also keeps an integer version code in version.ini
 * inside that directory, read once and cached until the next write.
 */
package com.lanrobex.office.powerpoint.platform;

import android.content.Context;

import com.lanrobex.office.FileStorageProvider;
import com.lanrobex.office.util.StorageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public final class AndroidFileStorage implements FileStorageProvider {

	private Context context;
	/**
	 * Null means the version file has not been read since construction or since the last write
	 * attempt.
	 */
	private Integer cachedVersionCode;

	public AndroidFileStorage(Context context) {
		this.context = context;
		this.cachedVersionCode = null;
	}

	@Override
	public File getTempFileDir() {
		return StorageUtils.getAppExternalCacheDir(context);
	}

	@Override
	public File getInternalFileDir() {
		File appDataDir = context.getDir("OliveOffice", Context.MODE_PRIVATE);
		File packageDir = new File(appDataDir, context.getApplicationInfo().packageName);

		// The directory is created on demand, so callers can write into it directly.
		if (!packageDir.exists()) {
			packageDir.mkdirs();
		}

		return packageDir;
	}

	@Override
	public int getInternalFileVersionCode() {
		if (cachedVersionCode == null) {
			int version = 0;

			File versionFile = new File(getInternalFileDir(), "version.ini");
			if (versionFile.exists()) {
				try {
					BufferedReader reader = new BufferedReader(new FileReader(versionFile));
					try {
						// The version string should only be digits
						String temp = reader.readLine();
						version = Integer.parseInt(temp);
					} finally {
						reader.close();
					}
				} catch (Exception e) {
					// Any failure, including an empty file where readLine returns null and
					// parseInt throws, reads as version 0.
					version = 0;
				}
			}

			cachedVersionCode = version;
		}

		return cachedVersionCode;
	}

	@Override
	public void setInternalFileVersionCode(int versionCode) {
		// The cache is cleared first so that, if the write fails, the next read goes back to the
		// file instead of returning a stale value.
		cachedVersionCode = null;

		File versionFile = new File(getInternalFileDir(), "version.ini");

		try {
			FileOutputStream out = new FileOutputStream(versionFile);
			try {
				// The code is written as bare decimal digits with no newline, which the getter's
				// readLine reads back as one line.
				out.write(String.valueOf(versionCode).getBytes());
				out.flush();
			} finally {
				out.close();
			}
			cachedVersionCode = versionCode;
		} catch (IOException e) {
			throw new RuntimeException("IOException", e);
		}
	}

	
}

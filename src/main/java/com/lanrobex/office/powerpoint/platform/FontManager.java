/*
 * Supplies Typefaces for document fonts, preferring fonts bundled as internal resources. The
 * constructor deletes copied font files when the stored version code is 0 or less, then records
 * version 1. loadFonts copies each FontFace resource into the internal directory when needed and
 * caches its Typeface under the lowercased family name. getTypeface reads that cache and falls
 * back to a system font, so loadFonts must run first for bundled fonts to be found.
 */
package com.lanrobex.office.powerpoint.platform;

import android.annotation.SuppressLint;
import android.graphics.Typeface;

import com.lanrobex.office.DocumentContext;
import com.lanrobex.office.FileStorageProvider;
import com.lanrobex.office.wio.docmodel.geometry.resource.InternalResource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class FontManager implements DocumentContext {

	private FileStorageProvider storage;
	private Map<String, Typeface> typefaceCache;

	public FontManager(FileStorageProvider storage) {
		this.storage = storage;
		this.typefaceCache = new HashMap<String, Typeface>(5);
		resetIfOutdated();
	}

	private void resetIfOutdated() {
		// A stored version above 0 means the copied files are current; with AndroidFileStorage, 0
		// also covers a missing or unreadable version file.
		if (storage.getInternalFileVersionCode() > 0) {
			return;
		}

		// Need to reset
		for (FontFace font : FontFace.values()) {
			File f = new File(storage.getInternalFileDir(), font.fileName);
			f.delete();
		}

		try {
			// A failed write is ignored, so the next construction deletes the files again.
			storage.setInternalFileVersionCode(1);
		} catch (Exception e) {

		}
	}

	@Override
	public Typeface getTypeface(String fontFamilyName) {
		// Keys are lowercase, so lookups ignore case; a null name throws NullPointerException
		// here.
		Typeface typeface = typefaceCache.get(fontFamilyName.toLowerCase());
		if (typeface == null) {
			typeface = Typeface.create(fontFamilyName, Typeface.NORMAL);
		}
		return typeface;
	}

	@Override
	public void loadFonts() {
		for (final FontFace font : FontFace.values()) {

			File fontFile = new File(storage.getInternalFileDir(), font.fileName);

			if (fontFile.exists()) {
				// An unreadable copy is deleted and copied again from the resource below.
				if (fontFile.canRead()) {
					loadTypeface(font, fontFile);
					continue;
				} else {
					fontFile.delete();
				}
			}

			copyResource(font, fontFile);
			loadTypeface(font, fontFile);
		}
	}

	/**
	 * A missing resource or a failed copy is not reported. A partly written file is deleted, so the
	 * following loadTypeface then fails quietly and the next run copies the file again.
	 */
	private static void copyResource(FontFace font, File fontFile) {
		InputStream in = InternalResource.openResource(font.fileName);
		if (in != null) {
			try {
				OutputStream out = new FileOutputStream(fontFile);
				try {
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
					out.flush();
				} finally {
					out.close();
				}
			} catch (Exception e) {
				fontFile.delete();
			} finally {
				try {
					in.close();
				} catch (IOException e) {

				}
			}
		}
	}

	@SuppressLint("NewApi")
	private void loadTypeface(FontFace font, File fontFile) {
		// Load native android font
		try {
			Typeface face = Typeface.createFromFile(fontFile);
			// On failure nothing is cached, so getTypeface falls back to Typeface.create for that
			// family.
			typefaceCache.put(font.familyName.toLowerCase(Locale.getDefault()), face);
		} catch (Exception e) {
		}
	}

}

package com.lanrobex.office.pattern;

import android.graphics.Bitmap;

/**
 * The 8 by 8 tiles of the preset patterns: foreground where the pattern's bit is set, background
 * elsewhere.
 */
public final class PatternBitmaps {
	private PatternBitmaps() {
	}

	public static Bitmap create(FormatKind kind, int foreground, int background) {
		int[] pixels = new int[64];
		for (int y = 0; y < 8; y++)
			for (int x = 0; x < 8; x++)
				pixels[y * 8 + x] = isSet(kind, x, y) ? foreground : background;
		return Bitmap.createBitmap(pixels, 8, 8, Bitmap.Config.ARGB_8888);
	}

	/** Whether the pattern's bit at (x, y) of the tile is set: bit x of byte y of its pixel bits. */
	static boolean isSet(FormatKind kind, int x, int y) {
		return (kind.pixelBits >>> (y * 8 + x) & 1) != 0;
	}
}
